package com.elsalia.spoiklin.model;

public interface ElementPosition {
}
