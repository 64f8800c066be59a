/*
 * Holds one top-level group of the work-plan people tree: its name, its sub-groups (each with an
 * id, a name and its own users) and the users placed directly in the group. Users in a sub-group
 * (ChildrenBean.UserListBean) and direct users (UserListBeanX) carry the same id and name fields
 * but are separate types, so code walking the tree has to read both lists on its own. Nothing in
 * this class fills the lists, so they stay null until set.
 */
package com.elterel.modules.model.bean;

import java.util.List;

/**
 * One top-level group of the work-plan participant tree: sub-groups (children, each with its
 * users) and users directly in the group (userList). The work-arrange service uses camelCase
 * field names.
 */
public class WorkPlanSelectPersonBean {

    /**
     * The top-level group has only a name; unlike ChildrenBean and both user types it carries no
     * id.
     */
    private String name;
    /**
     * Sub-groups, each holding its own user list; null when no value was ever set.
     */
    private List<ChildrenBean> children;
    /**
     * Users sitting directly in this group, typed UserListBeanX rather than
     * ChildrenBean.UserListBean.
     */
    private List<UserListBeanX> userList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public List<UserListBeanX> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBeanX> userList) {
        this.userList = userList;
    }

    /**
     * A sub-group with its own users.
     */
    public static class ChildrenBean {

        /**
         * Identifies the sub-group; the top level has no matching field.
         */
        private int id;
        private String name;
        private List<UserListBean> userList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        /**
         * A user inside a sub-group.
         */
        public static class UserListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * A user directly under the top-level group.
     */
    public static class UserListBeanX {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
