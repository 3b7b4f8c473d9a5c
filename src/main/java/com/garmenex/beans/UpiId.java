package com.garmenex.beans;

public class UpiId {
}
