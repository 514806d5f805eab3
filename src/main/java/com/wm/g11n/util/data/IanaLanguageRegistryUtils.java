package com.wm.g11n.util.data;

import com.wm.g11n.text.DateUtils;
import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.encodingUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

public class IanaLanguageRegistryUtils {
	private static final String [] types= {"language","extlang","script","region",
	"variant","grandfathered","redundant" };
	
	public static final int TYPE = 0;
	public static final int CODE = 1;
	public static final int DESCRIPTION = 2;
	public static final int DATE = 3;
	public static final int ALIAS = 4;
	public static final int PREFIX = 5;
	
	public static final int LANGUAGE = 0;
	public static final int EXTLANG = 1;
	public static final int SCRIPT = 2;
	public static final int REGION = 3;
	public static final int VARIANT = 4;
	public static final int GRANDFATHERED = 5;
	public static final int REDUNDANT = 6;
	public static final int FILE_DATE = 7;
	
	//objects for trie
	private static long [][] primary_trie;
	private static long [] secondary_trie;
	
	// characters allowed in a code, each packed into 6 bits by its position
	static final String indexString = "0123456789abcdefghijklmnopqrstuvwxyz-";
	
	public static String getComment(String record) {
		if(record==null) return null;
		if(!(record.indexOf('#')>=0))return "";
		return record.substring(record.indexOf('#')).trim();
	} 
	public static Date getDate(String record) {
		return DateUtils.parseIso8601Date(getField(record,DATE));
	}
	public static int getType(String record) {
		String typeField = getField(record, TYPE);
		if(typeField==null) return -1;
		if(typeField.equals("date")) return FILE_DATE;
		for(int i=0; i<types.length;i++) {
			if(typeField.equalsIgnoreCase(types[i]))
				return i;
		}
		return -1;
	
	}
	public static boolean isType(String record, int type) {
		if (record==null) return false;
		if (type<0||type>7) return  false;
		if (type==getType(record)) return true;
		else return false;
	}
	public static boolean isCommentLine(String record) {
		
		if(record==null) return true;
		if (record.length()==0) return true;
		if (record.startsWith("#")) return true;
		if (!(record.indexOf('#')>=0)) return false;
		if(record.substring(0,record.indexOf('#')).trim().length()==0) return true;
		return false;
	}
	
	public static String getField(String __record, int __position_number) {
		if(__record==null) return null;
		if((__record.indexOf('#')>=0)) {
			__record=__record.substring(0,__record.indexOf('#'));
			DEBUG.println("trimmed comment, record is: "+__record);
		}
		
		String delimiter=";";
		String next;
		StringTokenizer tokens;
		tokens = new StringTokenizer(__record,delimiter,false);
		if(tokens.countTokens()<__position_number) return "";
		
		for(int i=0, nooftokens=tokens.countTokens(); i < nooftokens;i++) {
			if(i==__position_number) {
				next=tokens.nextToken().trim();
				DEBUG.println("r:"+next);
				return next;
			}
			tokens.nextToken();
		}
		DEBUG.println(__position_number+" "+tokens.countTokens()+" "+__record);
		return "";
	}//end getField
	
	public static boolean check(String code, int type) {
		if (code == null || code.length() == 0) {
			return false;
		}
	    ResourceBundle bundle = ResourceBundle.getBundle("com.wm.g11n.util.data.IanaRegistryData", new Locale("", ""));

	    	switch(type){
	    	case 0:
	    	case 2:
	    	case 3:
	    	case 4:
	    		String type_name = types[type];
	    		DEBUG.print("IanaLanguageRegistryUtils: check: "+type_name+" "+code);
	    		code = pack(code);
	    		if (code == null) {
	    			return false;
	    		}
	    		long [][] intermediate_trie = (long [][]) bundle.getObject(type_name + ".primary");
	    		long [] final_trie =(long[]) bundle.getObject(type_name + ".secondary");
	    		long index = Long.decode(code).longValue();
	    		long file_position=0;
	    		
	    		int i = 0;
	    		modSearch:  for(i = 0; i < intermediate_trie.length;i++) {
	    			if (intermediate_trie[i][0]>index) {
		    			break modSearch;
	    			}
	    			file_position = intermediate_trie[i][1];
	    		}
	    		int k = (int) file_position;
	    		long m = final_trie[k];
	    		int ending = final_trie.length;
	    		DEBUG.print(" "+k+" "+m+" "+ending+" "+index);
	    		
	    		while(m<=index&&k<ending){
	    			if (m==index) {
		    			DEBUG.println(" true");
	    				return true;
	    			}
	    			if (++k < ending) m=final_trie[k];
	    		}
	    		DEBUG.println(" false "+unpack(Long.toString(m))+" "+unpack(Long.toString(index)));
	    		
	    		
	    		return false;
	    	
	    	default:
	    		throw new IllegalArgumentException();
	    	}

	}
	public static boolean checkGrandfathered(String code) {
		if (code == null || code.length() == 0) {
			return false;
		}
	    ResourceBundle bundle = ResourceBundle.getBundle("com.wm.g11n.util.data.IanaRegistryData");
	    String[] grandfathered = bundle.getStringArray("grandfathered");
	    for(int i = 0; i<grandfathered.length;i++){
	    	if (code.equalsIgnoreCase(grandfathered[i])) {
	    		return true;
	    	}
	    }
	    return false;
	}
	
	public static String pack(String code) {
		//check the code is of the correct length
		if (code==null) return null;
		if (code.length()==0) return null;
		if (code.length()>8) return null;
		
		code=code.toLowerCase().trim();
		long code_binary=0;
		StringCharacterIterator letter_iterator= new StringCharacterIterator(code);
			//get the binary value for each character
		for (char c = letter_iterator.first(); c != CharacterIterator.DONE; c = letter_iterator.next()) {
			int temp = indexString.indexOf(c);
			if (temp >= 0) {
				code_binary = (code_binary<<6) + temp;
			
			}
		
		}
		return Long.toString(code_binary);
	}
	
	public static String unpack(String binary) {
		long code_binary=Long.parseLong(binary);
		StringBuffer code= new StringBuffer(); //declare a StringBuffer for the code
		if (code_binary==0) return "";
		for (int i = 0; i < 8; i++) {
			long temp = code_binary&63; 
			code_binary = code_binary>>6;
			if (temp==0) break;
			code.insert(0,indexString.charAt((int)temp));
		}
		return code.toString();
	}
	private static boolean isRange(String code){
		if(code.indexOf("..")>0) return true;
		else return false;
	}
	private static String getNextValue(String code){
		//assumes only [a-z] characters
		//will not work with [0-9] characters
		char[] temp=code.toCharArray();
		for (int i=temp.length;i>0;i--) {
			if (temp[i-1]<122){
				temp[i-1]++;
				return new String(temp);
			}
			else if(temp[i-1]==122){
				temp[i-1]=97;
			}
		}
		return null;
	}
	
	private static Iterator<String> getRangeIterator(String range){
		if (range==null)return null;
		if(!isRange(range))return null;
		int dotposn=range.indexOf("..");
		
		//break up range in to beginning code and ending code
		String beginning_code=range.substring(0,dotposn).toLowerCase();
		String ending_code=range.substring(dotposn+2).toLowerCase();
		
		//create a vector to hold all the generated codes
		Vector<String> v = new Vector<String>();
		
		//	while the codes are in the correct order
		while(beginning_code.compareTo(ending_code)<=0){
			// add to vector
			v.add(beginning_code);
			//get next code
			beginning_code = getNextValue(beginning_code);
			//	stop when there is no next code
			if(beginning_code == null){
				break;
			}
		}
		//get iterator for vector
		Iterator<String> it = v.iterator();
		
		//return iterator
		return it;
	} //end getRangeIterator
	
	
	
	//takes a set of codes (single codes or ranges) and produces 2 arrays:
	//the secondary array holds the sorted packed codes, the primary array
	//holds the last packed code and its position for each block of the secondary array
	public static void buildTrie(HashSet<String> unrolled_list) {
		if (unrolled_list == null) throw new IllegalArgumentException();
		DEBUG.println("Building Trie (start)");
		
		//get an iterator over the list given
		Iterator<String> iter = unrolled_list.iterator();
		//create a list to hold the numerical values for the list given
		TreeSet<Long> numerical_list = new TreeSet<Long>();
		//create a string to hold the codes
		String code;
		//while there are more items in the list
		while(iter.hasNext()) {
			code = iter.next();
			DEBUG.println(code);
			//if current code is a range
			if(isRange(code)){
				//get an iterator over the generated range
				Iterator<String> range_codes = getRangeIterator(code);
				//while there are more items in the range
				while(range_codes.hasNext()){
					//	get the code
					String range_code = range_codes.next();
					//	add the numerical value to a tree set
					numerical_list.add(Long.decode(pack(range_code)));
					DEBUG.println(" * "+range_code);
				} //end while (more codes in range). 
			} // end if code in range
			else{ 
			//	else code is not a range
				//	add the numerical value to a tree set
				numerical_list.add(Long.decode(pack(code)));
			} //end if not check if it is a range
		} //end while(more items in list)
		DEBUG.println("R1: "+numerical_list.size()+" entries.");

		//create to trie (primary array), size 10 (rough guess)
		int array_rows = 10;
		int array_size = numerical_list.size();
		int block_size = array_size/array_rows;
		Iterator<Long> trie_iter = numerical_list.iterator();
		
		int trie_position = 0; //use to keep count of items used
		secondary_trie = new long[array_size];
		if (block_size == 0) {
			primary_trie = new long[1][2];
		} else{
			primary_trie = new long[array_rows][2];
		}
		//	while there are more items in the list
		while(trie_iter.hasNext()) {
			// add to secondary_trie
			Long temp = trie_iter.next();
			secondary_trie[trie_position++] = temp.longValue();
			
			// check if is the start of a block
			if(block_size == 0){
				//if it is the start of the file
				if (trie_position == 1) {
					primary_trie[0][0] = temp.longValue();
					primary_trie[0][1] = trie_position - 1;
				} //end if
	
			} else {
				// the primary trie has only array_rows rows
				if ((trie_position) % block_size== 0 && (trie_position) / block_size <= array_rows) {
					primary_trie[(trie_position) / block_size - 1][0] = temp.longValue();
					primary_trie[(trie_position) / block_size - 1][1] = trie_position - 1;
					DEBUG.println((trie_position) / block_size+":"+temp+" "+trie_position);
				}// end if
			}
		} //end while(more items in list)
		DEBUG.println("(success)");
	}
	private static void writeArrays(Writer fw, String name) {
		try {
		//	declare variables for loops
			int m = secondary_trie.length;
			int n = primary_trie.length;
			
		//	write the primary trie
			fw.write("{\""+name+".primary\", new long[][] {");
				for (int i = 0; i < n; i++){
					fw.write("{");
					for(int j = 0; j < 2; j++){
						if (j==1)fw.write(',');
						fw.write(Long.toString(primary_trie[i][j])+"L");
					} //end for(j)
				if(i<n-1)	fw.write("},");
				else fw.write("}");
				} //end for(i)
			fw.write("}},\n"); //end primary trie array

		//	write the secondary trie
			fw.write("{\""+name+".secondary\", new long[] {");
				for (int i = 0; i < m; i++){
					
						fw.write(Long.toString(secondary_trie[i])+"L");
						if(i<m-1)fw.write(',');
						if(i%15==0)fw.write('\n');
				} //end for(i)
			fw.write("}},\n"); //end secondary trie
		
		} catch (IOException e) {
			e.printStackTrace();
		} //end try/catch
	}
	private static void writeHashSet(Writer fw, HashSet set, String field) {
		try {
			fw.write("{\""+field+"\", new String[] {");
				for(Iterator iter = set.iterator();iter.hasNext();){
					String temp=(String)iter.next();
					temp = encodingUtils.native2ascii(temp);
					fw.write("\""+temp+"\",");
				}
			fw.write("}},\n");
			}catch(IOException e){
				e.printStackTrace();
			}
		
	}
	public static void main(String [] args) {
		try {
			HashSet languages = new HashSet();
			HashSet scripts = new HashSet();
			HashSet regions = new HashSet();
			HashSet variants = new HashSet();
			HashSet redundants = new HashSet();
			HashSet grandfathered = new HashSet();
			
			File in_file = new File(args[0]);
			if(!in_file.exists()) System.exit(0);
			FileReader extl = new FileReader(in_file);
			File out_file = new File(args[1]);
			FileWriter fw = new FileWriter(out_file);
			BufferedReader br = new BufferedReader(extl);
			Date file_date = new Date();
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("",""));
			// The date is read as midnight GMT, so it is written in GMT too.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			
			for(;br.ready();){
				String record = br.readLine();
				System.out.println("record: "+record);
				
				if(isCommentLine(record)) continue;
				if(isType(record, FILE_DATE)) {
					file_date = DateUtils.parseIso8601Date(getField(record,1));
					continue;
				}
				switch (getType(record)) {
				case LANGUAGE:
					languages.add(getField(record,CODE));
					break;
				case SCRIPT:
					scripts.add(getField(record,CODE));
					break;
				case REGION:
					regions.add(getField(record,CODE));
					break;
				case VARIANT:
					variants.add(getField(record,CODE));
					break;
				case REDUNDANT:
					redundants.add(getField(record,CODE));
					break;
				case GRANDFATHERED:
					grandfathered.add(getField(record,CODE));
					break;
				}
				
			}
		writePreamble(fw);
		buildTrie(languages);
		DEBUG.println("language arrays\n");
		writeArrays(fw,"language");
		buildTrie(scripts);
		DEBUG.println("script arrays\n");
		writeArrays(fw,"script");
		buildTrie(regions);
		DEBUG.println("region arrays\n");
		writeArrays(fw,"region");
		buildTrie(variants);
		DEBUG.println("variant arrays\n");
		writeArrays(fw,"variant");
		
		writeHashSet(fw,redundants,"redundant");
		writeHashSet(fw,grandfathered,"grandfathered");
		
		fw.write("{\"registry.date\",\""+sdf.format(file_date)+"\"}\n");
		
		writePostAmble(fw);
		fw.flush();
		fw.close();
		br.close();
		extl.close();
		System.exit(0);
		} catch (FileNotFoundException fnfe) {
	
		} catch (IOException ioe) {
			
		}
	
		
	}
	private static void writePreamble(Writer fw) {
		try {
			fw.write("package com.wm.g11n.util.data;\n");
			fw.write("import java.util.ListResourceBundle;\n");
			fw.write("/* This class auto generated by IanaLanguageRegistry Utils--Do not edit */\n\n");
			fw.write("public class IanaRegistryData extends ListResourceBundle {");
			fw.write("\n\n");
			fw.write("\n");
			fw.write("\tprivate Object[][] contents = {");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static void writePostAmble(Writer fw) {
		try {
			fw.write("};\n\n\n");
			fw.write("   public Object[][] getContents() { return contents; }");
			fw.write("\n\n}");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
