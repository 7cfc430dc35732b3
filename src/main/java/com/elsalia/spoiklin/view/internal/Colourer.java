package com.elsalia.spoiklin.view.internal;

public interface Colourer {
}
