/*
 * Holds this library's version numbers and build stage as constants, formats them for display, and
 * provides a validity check that callers can run through either isValid or expired.
 */
package quicktime.util;

import java.util.Calendar;

import quicktime.QTSession;

/**
 * Contains the current version for QTJava
 */
public final class QTBuild {
 
                                        /* The current version of QTJava. */
  public static final int       version = 6;
  public static final int    subVersion = 1;
  public static final int   qualifyingSubVersion = 7;
  
  public static final int          build = 0;
  
  /* buildStage : the build stage */
  public static final String buildStage = "g";

  public static final int getVersion() { return version; }
  public static final int getSubVersion() { return subVersion; }
  public static final int getQualifyingSubVersion() { return qualifyingSubVersion; }
  
  public static final void expired() {
    isValid();
  }
  
  public static final void isValid() {
  	
    // A build whose stage is "g" returns at once, so with the current constant the date check
    // below never runs.
    if ("g".equals(buildStage)) {
      return;
    }
    
    // The cutoff is compared only when the current OS is not 4; if the current time is later, a
    // message is printed and a SecurityException is thrown.
    Calendar rel = Calendar.getInstance();
    rel.set(2005, 9, 15);
    
    if (!QTSession.isCurrentOS(4)) {
      Calendar cal = Calendar.getInstance();  
      
      if (cal.after(rel)) {
        System.err.println("This version of QTJava has expired");
        throw new SecurityException("QTJava has expired.");
      }
    }
  }
  
  private QTBuild() { }
  
  /**
   * Get information about this build
   */
  public static String info() {
    // With the current constants this yields "[QTJava:6.1.7g]".
    return("[QTJava:"+version+"."+subVersion+"."+qualifyingSubVersion+buildStage+"]");
  }
  
}
