package com.telrodor.popstar;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
