package com.google.android.gms.plus;

public final class R {
  
  private R() {}

  public static final class drawable {
    public static final int ic_plusone_medium_off_client = 2131165374;
    public static final int ic_plusone_small_off_client = 2131165375;
    public static final int ic_plusone_standard_off_client = 2131165376;
    public static final int ic_plusone_tall_off_client = 2131165377;
    
    private drawable() {}
  }
}
