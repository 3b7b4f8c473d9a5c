package com.garmenex.beans;

public class Upus {
}
