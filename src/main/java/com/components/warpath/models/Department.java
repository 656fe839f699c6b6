package com.components.warpath.models;

/**
 * A department in the warpath browser: the same id, name and HOD as the rectifying department.
 */
public class Department extends com.components.department.models.Department {
}
