/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.components.issue_list.models;

public class Person {
}
