package com.talnoro.functions.ghtester;

/**
 * <p> Defines the interface for results consoles and assorted information levels <p>
 */
public interface TestConsole {

   /**
    * Severe level.
    */
   public final static int ERROR_LEVEL = 0;

   /**
    * Information level.
    */
   public final static int INFORMATION_LEVEL = 1;

   /**
    * <p> Success level. <p>
    */
   public final static int SUCCESS_LEVEL = 2;

   /**
    * Debug level.
    */
   public final static int DEBUG_LEVEL = 3;

   /**
    * Writes to a specified console and a specified level.
    * 
    * @param console
    *           the message to be displayed on the console.
    * @param level
    *           the message level.
    */
   public void writeToConsole(String console, int level);

}
