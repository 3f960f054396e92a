package com.mimelin.wajueji;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
