package com.renvavia.object.clas;

/**
 * Element type of IssueAdapter's unused list.
 */
public class Object {
}
