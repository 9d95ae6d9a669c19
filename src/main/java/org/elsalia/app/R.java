package org.elsalia.app;

public final class R {

    private R() {}

}
