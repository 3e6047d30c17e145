// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.constant;

/**
 * Node types of the trees sent to the front end ({@code TreeNode.type}).
 */
public enum TreeConstant {
    ORGANIZATION("organization"),
    GROUP("group"),
    FACTORY("factory"),
    CUSTOMER("customer"),
    CONSTRUCTION_SITE("constructionSite"),
    MONITOR("monitor");

    private final String type;

    TreeConstant(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
