/*
 * Maps three-letter ISO 4217 currency codes to English currency names as a ListResourceBundle, so
 * a caller can turn a code such as EUR into Euro with getString. The static table reaches
 * ListResourceBundle through getContents, which it reads once and indexes by key.
 */
package com.wm.g11n.resources;

/** 
 * A ListResourceBundle that provides localized names of commonly used ISO-4217 currencies. 
 */
public class iso4217DisplayNames extends java.util.ListResourceBundle
{

    /**
     * Keys are uppercase and matched case-sensitively, so eur finds nothing. A code not listed
     * makes getString throw MissingResourceException unless a parent bundle has it. RUB and RUR
     * are separate keys that return the same name, so the displayed name alone does not tell the
     * two codes apart.
     */
    static final Object [][] contents=
    {
    	{ "AED","UAE Dirham"},
    	{ "ALL","Albanian Lek"},
    	{ "ARS","Argentine Peso"},
    	{ "AUD","Australian Dollar"},
    	{ "BAM","Bosnia-Herzegovina Convertible Mark"},
    	{ "BGN","Bulgaria Leva"},
    	{ "BHD","Bahraini Dinar"},
    	{ "BOB","Boliviano"},
    	{ "BRL","Brazilian Real"},
    	{ "BYR","Belarus Rubles"},
    	{ "CAD","Candian Dollar"},
    	{ "CHF","Swiss Franc"},
    	{ "CLP","Chilean Peso"},
    	{ "CNY","Yuan Renminbi"},
    	{ "COP","Colombian Peso"},
    	{ "CRC","Costa Rican Colon"},
    	{ "CYP","Cyprus Pound"},
    	{ "CZK","Czech Koruna"},
    	{ "DKK","Danish Krone"},
    	{ "DOP","Dominican Peso"},
    	{ "DZD","Algerian Dinar"},
    	{ "EEK","Estonian Kroon"},
    	{ "EGP","Egyptian Pound"},
    	{ "EUR","Euro"},
    	{ "GBP","UK Pound Sterling"},
    	{ "GTQ","Guatemala Quetzal"},
    	{ "HKD","Hong Kong Dollar"},
    	{ "HNL","Honduras Lempira"},
    	{ "HRK","Croatian Kuna"},
    	{ "HUF","Hungarian Forint"},
    	{ "IDR","Indonesian Rupiah"},
    	{ "ILS","Israel Shekel"},
    	{ "INR","Indian Rupee"},
    	{ "IQD","Iraqi Dinar"},
    	{ "ISK","Iceland Krona"},
    	{ "JOD","Jordanian Dinar"},
    	{ "JPY","Yen"},
    	{ "KRW","South Korean Won"},
    	{ "KWD","Kuwaiti Dinar"},
    	{ "LBP","Lebanese Pound"},
    	{ "LTL","Lithuanian Litas"},
    	{ "LVL","Latvian Lats"},
    	{ "LYD","Libyan Dinar"},
    	{ "MAD","Moroccan Dirham"},
    	{ "MKD","FYROM Denar"},
    	{ "MTL","Maltese Lira"},
    	{ "MXN","Mexican Nuevo Peso"},
    	{ "MYR","Malaysian Ringgit"},
    	{ "NIO","Cordoba Oro"},
    	{ "NOK","Norwegian Krone"},
    	{ "NZD","New Zealand Dollar"},
    	{ "OMR","Rial Omani"},
    	{ "PAB","Panamanian Balboa"},
    	{ "PEN","Nuevo Sol"},
    	{ "PHP","Philippine Peso"},
    	{ "PLN","Polish Zloty"},
    	{ "PYG","Paraguyan Guarani"},
    	{ "QAR","Qatari Rial"},
    	{ "ROL","Romanian Leu"},
    	{ "RUB","Russian Ruble"},
    	{ "RUR","Russian Ruble"},
    	{ "SAR","Saudi Riyal"},
    	{ "SDD","Sudanese Dinar"},
    	{ "SEK","Swedish Krona"},
    	{ "SGD","Singapore Dollar"},
    	{ "SIT","Slovenian Tolar"},
    	{ "SKK","Slovak Koruna"},
    	{ "SVC","El Salvador Colon"},
    	{ "SYP","Syrian Pound"},
    	{ "THB","Thai Baht"},
    	{ "TND","Tunisian Dollar"},
    	{ "TRL","Turkish Lira"},
    	{ "TRY","New Turkish Lira"},
    	{ "TWD","New Taiwan Dollar"},
    	{ "UAH","Ukranian Hrivnas"},
    	{ "USD","US Dollar"},
    	{ "UYU","Peso Uruguayo"},
    	{ "VEB","Venezuelan Bolivar"},
    	{ "VND","Vietnamese Dong"},
    	{ "YER","Yemeni Rial"},
    	{ "YUM","Serbia and Montenegro New Dinar"},
    	{ "ZAR","South African Rand"}
    };

    /**
     * Protected access matches the method it overrides, so outside the package the table is read
     * through the bundle's lookups.
     */
    protected Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy.
        return contents;
    }
}
