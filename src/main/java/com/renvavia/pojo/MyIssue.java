package com.renvavia.pojo;

/**
 * A listing row of the member's lists, with the keys of a Product row.
 */
public class MyIssue extends Product {
}
