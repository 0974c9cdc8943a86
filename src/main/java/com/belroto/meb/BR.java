package com.belroto.meb;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int presenter = 30;

  public static final int showSpoiled = 42;

  public static final int state = 44;

  public static final int commentCount = 51;

  public static final int viewModel = 57;

  public static final int fragment = 13;

  public static final int view = 60;
}
