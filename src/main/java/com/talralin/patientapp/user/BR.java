package com.talralin.patientapp.user;

/**
 * Holds the data binding field ids of this module.
 */
public class BR {
  /**
   * Id 0; the mapper in this module maps it back to the name "_all".
   */
  public static final int _all = 0;

}
