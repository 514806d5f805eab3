/*
 * Keeps two independent static lookups for M.49 area codes. The first is a table whose rows hold
 * the code, the English name and the ISO alpha-3 code. The second is a sorted set of the codes
 * accepted as region subtags. The static initializer fills the set once; validRfcCodes hands out
 * its iterator and isValidRfcCode scans it. Neither method reads the table, so adding a row to the
 * table does not make its code acceptable, and the set has to be edited on its own.
 */
package com.wm.g11n.util.data;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class implements the data source for the UN M.49 Coding System.
 * Each entry holds the M.49 code, the area name and the ISO 3166 alpha-3 code.
 */
public class M49Data {
	/**
	 * This is a data store for M49 data, making reference to the data easier.  The data
	 * is kept in an array whose elements are arrays of strings containing region code,
	 * name and three letter ISO code columns.
	 */
	public static final String[][] data = {
			{"004", "Afghanistan", "AFG"},
			{"248", "\u00C5land Islands", "ALA"},
			{"008", "Albania", "ALB"},
			{"012", "Algeria", "DZA"},
			{"016", "American Samoa", "ASM"},
			{"020", "Andorra", "AND"},
			{"024", "Angola", "AGO"},
			{"660", "Anguilla", "AIA"},
			{"028", "Antigua and Barbuda", "ATG"},
			{"032", "Argentina", "ARG"},
			{"051", "Armenia", "ARM"},
			{"533", "Aruba", "ABW"},
			{"036", "Australia", "AUS"},
			{"040", "Austria", "AUT"},
			{"031", "Azerbaijan", "AZE"},
			{"044", "Bahamas", "BHS"},
			{"048", "Bahrain", "BHR"},
			{"050", "Bangladesh", "BGD"},
			{"052", "Barbados", "BRB"},
			{"112", "Belarus", "BLR"},
			{"056", "Belgium", "BEL"},
			{"084", "Belize", "BLZ"},
			{"204", "Benin", "BEN"},
			{"060", "Bermuda", "BMU"},
			{"064", "Bhutan", "BTN"},
			{"068", "Bolivia", "BOL"},
			{"070", "Bosnia and Herzegovina", "BIH"},
			{"072", "Botswana", "BWA"},
			{"076", "Brazil", "BRA"},
			{"092", "British Virgin Islands", "VGB"},
			{"096", "Brunei Darussalam", "BRN"},
			{"100", "Bulgaria", "BGR"},
			{"854", "Burkina Faso", "BFA"},
			{"108", "Burundi", "BDI"},
			{"116", "Cambodia", "KHM"},
			{"120", "Cameroon", "CMR"},
			{"124", "Canada", "CAN"},
			{"132", "Cape Verde", "CPV"},
			{"136", "Cayman Islands", "CYM"},
			{"140", "Central African Republic", "CAF"},
			{"148", "Chad", "TCD"},
			{"830", "Channel Islands", ""},
			{"152", "Chile", "CHL"},
			{"156", "China", "CHN"},
			{"344", "Hong Kong Special Administrative Region of China", "HKG"},
			{"446", "Macao Special Administrative Region of China", "MAC"},
			{"170", "Colombia", "COL"},
			{"174", "Comoros", "COM"},
			{"178", "Congo", "COG"},
			{"184", "Cook Islands", "COK"},
			{"188", "Costa Rica", "CRI"},
			{"384", "C\u00F4te d'Ivoire", "CIV"},
			{"191", "Croatia", "HRV"},
			{"192", "Cuba", "CUB"},
			{"196", "Cyprus", "CYP"},
			{"203", "Czech Republic", "CZE"},
			{"408", "Democratic People's Republic of Korea","PRK"},
			{"180", "Democratic Republic of the Congo", "COD"},
			{"208", "Denmark", "DNK"},
			{"262", "Djibouti", "DJI"},
			{"212", "Dominica", "DMA"},
			{"214", "Dominican Republic", "DOM"},
			{"218", "Ecuador", "ECU"},
			{"818", "Egypt", "EGY"},
			{"222", "El Salvador", "SLV"},
			{"226", "Equatorial Guinea", "GNQ"},
			{"232", "Eritrea", "ERI"},
			{"233", "Estonia", "EST"},
			{"231", "Ethiopia", "ETH"},
			{"234", "Faeroe Islands","FRO"},
			{"238", "Falkland Islands (Malvinas)", "FLK"},
			{"242", "Fiji", "FJI"},
			{"246", "Finland", "FIN"},
			{"250", "France", "FRA"},
			{"254", "French Guiana","GUF"},
			{"258", "French Polynesia", "PYF"},
			{"266", "Gabon", "GAB"},
			{"270", "Gambia", "GMB"},
			{"268", "Georgia", "GEO"},
			{"276", "Germany", "DEU"},
			{"288", "Ghana", "GHA"},
			{"292", "Gibraltar", "GIB"},
			{"300", "Greece", "GRC"},
			{"304", "Greenland", "GRL"},
			{"308", "Grenada", "GRD"},
			{"312", "Guadeloupe", "GLP"},
			{"316", "Guam", "GUM"},
			{"320", "Guatemala", "GTM"},
			{"324", "Guinea", "GIN"},
			{"624", "Guinea-Bissau", "GNB"},
			{"328", "Guyana", "GUY"},
			{"332", "Haiti", "HTI"},
			{"336", "Holy See", "VAT"},
			{"340", "Honduras", "HND"},
			{"348", "Hungary", "HUN"},
			{"352", "Iceland", "ISL"},
			{"356", "India", "IND"},
			{"360", "Indonesia", "IDN"},
			{"364", "Iran (Islamic Republic of)", "IRN"},
			{"368", "Iraq", "IRQ"},
			{"372", "Ireland", "IRL"},
			{"833", "Isle of Man", ""},
			{"376", "Israel", "ISR"},
			{"380", "Italy", "ITA"},
			{"388", "Jamaica", "JAM"},
			{"392", "Japan", "JPN"},
			{"400", "Jordan", "JOR"},
			{"398", "Kazakhstan", "KAZ"},
			{"404", "Kenya", "KEN"},
			{"296", "Kiribati", "KIR"},
			{"414", "Kuwait", "KWT"},
			{"417", "Kyrgyzstan", "KGZ"},
			{"418", "Lao People's Democratic Republic", "LAO"},
			{"428", "Latvia", "LVA"},
			{"422", "Lebanon", "LBN"},
			{"426", "Lesotho", "LSO"},
			{"430", "Liberia", "LBR"},
			{"434", "Libyan Arab Jamahiriya", "LBY"},
			{"438", "Liechtenstein", "LIE"},
			{"440", "Lithuania", "LTU"},
			{"442", "Luxembourg", "LUX"},
			{"450", "Madagascar", "MDG"},
			{"454", "Malawi", "MWI"},
			{"458", "Malaysia", "MYS"},
			{"462", "Maldives", "MDV"},
			{"466", "Mali", "MLI"},
			{"470", "Malta", "MLT"},
			{"584", "Marshall Islands", "MHL"},
			{"474", "Martinique", "MTQ"},
			{"478", "Mauritania", "MRT"},
			{"480", "Mauritius", "MUS"},
			{"175", "Mayotte", "MYT"},
			{"484", "Mexico", "MEX"},
			{"583", "Micronesia (Federated States of)", "FSM"},
			{"492", "Monaco", "MCO"},
			{"496", "Mongolia", "MNG"},
			{"500", "Montserrat", "MSR"},
			{"504", "Morocco", "MAR"},
			{"508", "Mozambique", "MOZ"},
			{"104", "Myanmar", "MMR"},
			{"516", "Namibia", "NAM"},
			{"520", "Nauru", "NRU"},
			{"524", "Nepal", "NPL"},
			{"528", "Netherlands", "NLD"},
			{"530", "Netherlands Antilles", "ANT"},
			{"540", "New Caledonia", "NCL"},
			{"554", "New Zealand", "NZL"},
			{"558", "Nicaragua", "NIC"},
			{"562", "Niger", "NER"},
			{"566", "Nigeria", "NGA"},
			{"570", "Niue", "NIU"},
			{"574", "Norfolk Island", "NFK"},
			{"580", "Northern Mariana Islands", "MNP"},
			{"578", "Norway", "NOR"},
			{"275", "Occupied Palestinian Territory", "PSE"},
			{"512", "Oman", "OMN"},
			{"586", "Pakistan", "PAK"},
			{"585", "Palau", "PLW"},
			{"591", "Panama", "PAN"},
			{"598", "Papua New Guinea", "PNG"},
			{"600", "Paraguay", "PRY"},
			{"604", "Peru", "PER"},
			{"608", "Philippines", "PHL"},
			{"612", "Pitcairn", "PCN"},
			{"616", "Poland", "POL"},
			{"620", "Portugal", "PRT"},
			{"630", "Puerto Rico", "PRI"},
			{"634", "Qatar", "QAT"},
			{"410", "Republic of Korea", "KOR"},
			{"498", "Republic of Moldova", "MDA"},
			{"638", "R\u00E9union", "REU"},
			{"642", "Romania", "ROU"},
			{"643", "Russian Federation", "RUS"},
			{"646", "Rwanda", "RWA"},
			{"654", "Saint Helena", "SHN"},
			{"659", "Saint Kitts and Nevis", "KNA"},
			{"662", "Saint Lucia", "LCA"},
			{"666", "Saint Pierre and Miquelon", "SPM"},
			{"670", "Saint Vincent and the Grenadines", "VCT"},
			{"882", "Samoa", "WSM"},
			{"674", "San Marino", "SMR"},
			{"678", "Sao Tome and Principe", "STP"},
			{"682", "Saudi Arabia", "SAU"},
			{"686", "Senegal", "SEN"},
			{"891", "Serbia and Montenegro", "SCG"},
			{"690", "Seychelles", "SYC"},
			{"694", "Sierra Leone", "SLE"},
			{"702", "Singapore", "SGP"},
			{"703", "Slovakia", "SVK"},
			{"705", "Slovenia", "SVN"},
			{"090", "Solomon Islands", "SLB"},
			{"706", "Somalia", "SOM"},
			{"710", "South Africa", "ZAF"},
			{"724", "Spain", "ESP"},
			{"144", "Sri Lanka", "LKA"},
			{"736", "Sudan", "SDN"},
			{"740", "Suriname", "SUR"},
			{"744", "Svalbard and Jan Mayen Islands", "SJM"},
			{"748", "Swaziland", "SWZ"},
			{"752", "Sweden", "SWE"},
			{"756", "Switzerland", "CHE"},
			{"760", "Syrian Arab Republic", "SYR"},
			{"762", "Tajikistan", "TJK"},
			{"764", "Thailand", "THA"},
			{"807", "The former Yugoslav Republic of Macedonia", "MKD"},
			{"626", "Timor-Leste", "TLS"},
			{"768", "Togo", "TGO"},
			{"772", "Tokelau", "TKL"},
			{"776", "Tonga", "TON"},
			{"780", "Trinidad and Tobago", "TTO"},
			{"788", "Tunisia", "TUN"},
			{"792", "Turkey", "TUR"},
			{"795", "Turkmenistan", "TKM"},
			{"796", "Turks and Caicos Islands", "TCA"},
			{"798", "Tuvalu", "TUV"},
			{"800", "Uganda", "UGA"},
			{"804", "Ukraine", "UKR"},
			{"784", "United Arab Emirates", "ARE"},
			{"826", "United Kingdom of Great Britain and Northern Ireland", "GBR"},
			{"834", "United Republic of Tanzania", "TZA"},
			{"840", "United States of America", "USA"},
			{"850", "United States Virgin Islands", "VIR"},
			{"858", "Uruguay", "URY"},
			{"860", "Uzbekistan", "UZB"},
			{"548", "Vanuatu", "VUT"},
			{"862", "Venezuela", "VEN"},
			{"704", "Viet Nam", "VNM"},
			{"876", "Wallis and Futuna Islands", "WLF"},
			{"732", "Western Sahara", "ESH"},
			{"887", "Yemen", "YEM"},
			{"894", "Zambia", "ZMB"},
			{"716", "Zimbabwe", "ZWE"},
			{"002", "Africa",""},
			{"014", "Eastern Africa",""},
			{"017", "Middle Africa",""},
			{"015", "Northern Africa",""},
			{"018", "Southern Africa",""},
			{"011", "Western Africa",""},
			{"019", "Americas",""},
			{"419", "Latin America and the Caribbean",""},
			{"029", "Caribbean",""},
			{"013", "Central America",""},
			{"005", "South America",""},
			{"021", "Northern America",""},
			{"142", "Asia",""},
			{"030", "Eastern Asia",""},
			{"062", "South-central Asia",""},
			{"035", "South-eastern Asia",""},
			{"145", "Western Asia",""},
			{"150", "Europe",""},
			{"151", "Eastern Europe",""},
			{"154", "Northern Europe",""},
			{"039", "Southern Europe",""},
			{"155", "Western Europe",""},
			{"009", "Oceania",""},
			{"053", "Australia and New Zealand",""},
			{"054", "Melanesia",""},
			{"057", "Micronesia",""},
			{"061", "Polynesia",""}
	};

	// M.49 codes accepted as region subtags
	protected static TreeSet<String>hs = new TreeSet<String>();
	static {
    	// The static block runs once, when the class is initialized, so the set is complete before
    	// either method below can be called. Of the 28 codes added, 891 is the only one whose
    	// table row carries an alpha-3 code. The other 27 match the final rows of the table, whose
    	// alpha-3 column is empty. Channel Islands (830) and Isle of Man (833) also have an empty
    	// alpha-3 column but are not added, so isValidRfcCode rejects them.
    	hs.add("891");
    	// TreeSet keeps its elements in ascending string order and drops duplicates. Although 891
    	// is added first, iteration therefore starts at "002" and ends at "891". Adding a code
    	// that is already present leaves the set unchanged.
    	hs.add("002");
    	hs.add("014");
    	hs.add("017");
    	hs.add("015");
    	hs.add("018");
    	hs.add("011");
    	hs.add("019");
    	// 419 is the only code here outside the range 001 to 155 apart from 891, so an ordered
    	// walk yields it just before "891".
    	hs.add("419");
    	hs.add("029");
    	hs.add("013");
    	hs.add("005");
    	hs.add("021");
    	hs.add("142");
    	hs.add("030");
    	hs.add("062");
    	hs.add("035");
    	hs.add("145");
    	hs.add("150");
    	hs.add("151");
    	hs.add("154");
    	hs.add("039");
    	hs.add("155");
    	hs.add("009");
    	hs.add("053");
    	hs.add("054");
    	hs.add("057");
    	hs.add("061");
    }
	
	/**
	 * Returns an iterator over the shared set itself, in ascending order ("002", "005", "009", ...
	 * "419", "891"). Calling remove() on it deletes the code from the set, so every later
	 * isValidRfcCode call in the JVM would reject that code.
	 */
	public static Iterator<String>validRfcCodes(){
		// A fresh iterator is created on each call, so callers can walk the codes independently;
		// none of them sees a snapshot.
		return hs.iterator();
	}
	
	/**
	 * Only the region-subtag set decides the answer, not the data table. A country code such as
	 * "840" is in the table but returns false. Codes are compared as whole strings with leading
	 * zeros: "002" returns true while "2" and "02" return false. The input is not trimmed, so "
	 * 419" fails too. A null regionCode throws NullPointerException on the first comparison,
	 * because equalsIgnoreCase is called on it.
	 */
	public static boolean isValidRfcCode(String regionCode)
	{
		// The loop walks the set in its sorted order and stops at the first match. With 28 codes,
		// a miss costs 28 comparisons and a hit on "002" costs one.
		Iterator<String> it = hs.iterator();
		while(it.hasNext()){
			// Ignoring case changes nothing for these all-digit codes: the same strings match as
			// with an exact comparison.
			if(regionCode.equalsIgnoreCase(it.next())){
				// Returning on the first match is sufficient because the set holds no duplicates.
				return true;
			}
		}
		// Reached when no code matched, including for an empty string, since the set contains no
		// empty entry.
		return false;
	}
	
}
