package com.elsalia.spoiklin.view;

public interface MinMax {
}
