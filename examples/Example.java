import java.util.Locale;
import java.util.ResourceBundle;

import com.wm.g11n.util.wmResourceBundleLoader;

/** The library's one short example: each part adds a line or two. */
public class Example {
    public static void main(String[] args) throws Exception {
        ResourceBundle rb = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.Base32Messages", Locale.US);
        System.out.println("Bundle message: " + rb.getString("errorCanonicalLength"));
    }
}
