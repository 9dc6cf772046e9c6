package com.jalrarix.core.bean;

/**
 * One group of an expandable list (group item type T, child type E).
 */
public class Group<T, E> {
}
