package com.amazon.digitalmusicplayback;

public final class R {

  private R() {}
}
