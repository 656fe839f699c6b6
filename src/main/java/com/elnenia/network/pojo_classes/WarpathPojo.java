/*
 * Reply of getWarpath: the top department (god), the parent and the child departments, all of the
 * warpath Department type. The setters store the list reference as given, without copying, so
 * later changes to that list show through getChilds.
 */
package com.elnenia.network.pojo_classes;

import com.components.warpath.models.Department;
import java.util.List;

public class WarpathPojo {
    private Department god;
    private Department parent;
    private List<Department> childs;

    public Department getGod() {
        return god;
    }

    public void setGod(Department god) {
        this.god = god;
    }

    public Department getParent() {
        return parent;
    }

    public void setParent(Department parent) {
        this.parent = parent;
    }

    public List<Department> getChilds() {
        return childs;
    }

    public void setChilds(List<Department> childs) {
        this.childs = childs;
    }
}
