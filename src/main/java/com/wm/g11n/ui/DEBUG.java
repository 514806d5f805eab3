package com.wm.g11n.ui;

/**
 * Internal debugging class. Allows for easy debugging. Outputs to stdout.
 * See below for function documentation. Using the static methods is
 * recommended.
 */

public class DEBUG
{

   /*
    * The debug field.
    */
   private static boolean debug;

   private static int debug_level;

   static
   {
      /*
       * static initializer
       */
      String d = System.getProperty("DEBUG");
      if (d == null)
      {
         debug = false;
      }
      else if (d.equalsIgnoreCase("true"))
      {
         debug = true;
         System.out.println("[DEBUG MODE]");
      }
      else
      {
         debug = false;
      }

      // Five is the default level; println(s, level) prints only messages whose level is 5 or
      // lower.
      debug_level = 5;
   }

   /**
    * Returns the current status of debug.
    *
    * @return boolean - value of debug if true debug is on, off otherwise.
    */
   public static boolean VALUE()
   {
      return debug;
   }

   public static int LEVEL()
   {
      return debug_level;
   }

   /**
    * Constructor. Usually you will want to call the getInstance method instead
    *
    * @param flag boolean - if true turn debugging on , otherwise disable
    */
   protected DEBUG(boolean flag, int level)
   {
      // Level must be in 0..10; both fields are static, so this constructor changes the setting
      // for the whole process.
      if (level > 10 || level < 0)
      {
         throw new IllegalArgumentException();
      }

      debug = flag;
      debug_level = level;
   }

   /**
    * Default null constructor. exists to prevent the default one from being
    * automatically generated.
    */
   protected DEBUG()
   {

   }
   protected static DEBUG Singleton;

   /**
    * Use this method to get a handle to the only DEBUG object.
    */
   public DEBUG getInstance(boolean flag, int level)
   {
      if (Singleton == null)
      {
         Singleton = new DEBUG(flag, level);
      }

      return Singleton;

   }

   /**
    * Enables debugging.  Affects entire environment.
    */
   public static void ENABLE()
   {
      debug = true;
   }

   /**
    * Disables/shutsdown debugging. Affects entire environment.
    */
   public static void DISABLE()
   {
      debug = false;
   }

   /**
    * Prints string str. Is the same as System.out.println but respects
    * the setting of debug.
    */
   public static void println(String str)
   {
      if (debug == true)
         System.out.println(str);
   }


   /**
    * Prints string str. Is the same as System.out.print but respects
    * the setting of debug.
    */
   public static void print(String str)
   {
      // Null strings are skipped silently; println(String) has no such check and prints "null".
      if (str == null)
         return;

      if (debug == true)
         System.out.print(str);
   }

   /**
    * Inserts the general contents of the object o. Output depends on the
    * definition of the toString method in object o.
    */

   public static void println(Object o)
   {
      if (o == null)
      {
         return;
      }

      try
      {
         if (debug == true)
            System.out.println(o.toString());
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   public static void println(String s, int level)
   {
      if (s == null)
         return;

      // Both the level and the debug flag must allow it; a smaller level number means a more
      // important message.
      if (debug_level >= level)
         if (debug)
            System.out.println(s);

   }

   public static void print(String s, int level)
   {
      if (s == null)
         return;

      if (debug_level >= level)
         if (debug)
            System.out.print(s);

   }
}
