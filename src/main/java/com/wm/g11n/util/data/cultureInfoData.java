/*
 * Resource bundle that publishes three tables under keys matching their field names: the supported
 * culture names, and lookup pairs converting between those culture names and RFC 3066 style tags
 * in both directions. getContents hands the static contents array to ListResourceBundle, which
 * serves getObject lookups by key.
 */
package com.wm.g11n.util.data;

import java.util.ListResourceBundle;

public class cultureInfoData extends ListResourceBundle {
	/**
	 * Names are lowercase and hyphenated; the list includes the empty string, bare languages,
	 * language-region pairs and some three-part names such as az-az-cyrl.
	 */
	static final String[] supportedLocales = { "", "af", "af-za", "ar", "ar-ae", "ar-bh", "ar-dz", "ar-eg", "ar-iq", "ar-jo", "ar-kw", "ar-lb", "ar-ly", "ar-ma", "ar-om", "ar-qa", "ar-sa", "ar-sy", "ar-tn", "ar-ye", "az", "az-az-cyrl", "az-az-latn", "be", "be-by", "bg", "bg-bg", "ca", "ca-es", "cs", "cs-cz", "da", "da-dk", "de", "de-at", "de-ch", "de-de", "de-li", "de-lu", "div", "div-mv", "el", "el-gr", "en", "en-au", "en-bz", "en-ca", "en-cb", "en-gb", "en-ie", "en-jm", "en-nz", "en-ph", "en-tt", "en-us", "en-za", "en-zw", "es", "es-ar", "es-bo", "es-cl", "es-co", "es-cr", "es-do", "es-ec", "es-es", "es-gt", "es-hn", "es-mx", "es-ni", "es-pa", "es-pe", "es-pr", "es-py", "es-sv", "es-uy", "es-ve", "et", "et-ee", "eu", "eu-es", "fa", "fa-ir", "fi", "fi-fi", "fo", "fo-fo", "fr", "fr-be", "fr-ca", "fr-ch", "fr-fr", "fr-lu", "fr-mc", "gl", "gl-es", "gu", "gu-in", "he", "he-il", "hi", "hi-in", "hr", "hr-hr", "hu", "hu-hu", "hy", "hy-am", "id", "id-id", "is", "is-is", "it", "it-ch", "it-it", "ja", "ja-jp", "ka", "ka-ge", "kk", "kk-kz", "kn", "kn-in", "ko", "ko-kr", "kok", "kok-in", "ky", "ky-kz", "lt", "lt-lt", "lv", "lv-lv", "mk", "mk-mk", "mn", "mn-mn", "mr", "mr-in", "ms", "ms-bn", "ms-my", "nb-no", "nl", "nl-be", "nl-nl", "nn-no", "no", "pa", "pa-in", "pl", "pl-pl", "pt", "pt-br", "pt-pt", "ro", "ro-ro", "ru", "ru-ru", "sa", "sa-in", "sk", "sk-sk", "sl", "sl-si", "sq", "sq-al", "sr-sp-cyrl", "sr-sp-latn", "sv", "sv-fi", "sv-se", "sw", "sw-ke", "syr", "syr-sy", "ta", "ta-in", "te", "te-in", "th", "th-th", "tr", "tr-tr", "tt", "tt-ru", "uk", "uk-ua", "ur", "ur-pk", "uz", "uz-uz-cyrl", "uz-uz-latn", "vi", "vi-vn", "zh-chs", "zh-cht", "zh-cn", "zh-hk", "zh-mo", "zh-sg", "zh-tw" };
	
	/**
	 * Each row is a culture name followed by the RFC 3066 tag it converts to. The reverse table is
	 * not a plain inversion: both sr-cyrl-yu and sr-cyrl-891 lead back to sr-sp-cyrl, while this
	 * table maps sr-sp-cyrl only to sr-cyrl-891.
	 */
	static final String[][] specialMappingsCultureInfoTo3066 = {
		{ "zh-chs", "zh-hans" }, 
		{ "zh-cht", "zh-hant" }, 
		{ "en-029", "en-crb" }, 
		{ "az-az-cyrl", "az-cyrl-az" },
		{ "az-az-latn", "az-latn-az" },
		{ "sr-sp-cyrl", "sr-cyrl-891" },
		{ "sr-sp-latn", "sr-latn-891" },
		{ "uz-uz-cyrl", "uz-cyrl-uz" },
		{ "uz-uz-latn", "uz-latn-uz" }, 
	};
	
	// the RFC code will be used for mapping!
	static final String[][] specialMappings3066toCultureInfo = {
		{ "zh-hans", "zh-chs" }, 
		{ "zh-hant", "zh-cht" }, 
		{ "en-crb", "en-029" },
		{ "az-cyrl-az", "az-az-cyrl" },
		{ "az-latn-az", "az-az-latn" },
		{ "sr-cyrl-yu", "sr-sp-cyrl" },
		{ "sr-latn-yu", "sr-sp-latn" },
		{ "sr-cyrl-891", "sr-sp-cyrl" },
		{ "sr-latn-891", "sr-sp-latn" },
		{ "uz-cyrl-uz", "uz-uz-cyrl" },
		{ "uz-latn-uz", "uz-uz-latn" },
	};

	/**
	 * Each row is a key and its value; the keys must stay identical to the strings passed to
	 * getObject, since ListResourceBundle finds values only by these keys.
	 */
	static final Object[][] contents = {
		{ "supportedLocales", supportedLocales },
		{ "specialMappingsCultureInfoTo3066", specialMappingsCultureInfoTo3066 },
		{ "specialMappings3066toCultureInfo", specialMappings3066toCultureInfo } 
	};

	protected Object[][] getContents() {
		return contents;
	}
}
