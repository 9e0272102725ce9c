/*
 * Holds an id and a numbers string, both null until set, with no check on either.
 */
package com.renvavia.pojo;

public class NumberPublish {
    private String id;
    private String numbers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }
}
