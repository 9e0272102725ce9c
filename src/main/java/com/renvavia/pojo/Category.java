package com.renvavia.pojo;

/**
 * An entry of the category filter: an id and a name, like a Condition.
 */
public class Category extends Condition {
}
