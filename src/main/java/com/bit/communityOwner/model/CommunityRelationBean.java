/*
 * Holds the building-group tree as read-only root fields over three nested node classes of the
 * same shape. Each node has an id, a name, a level and a settable secltion flag, and the first two
 * levels also carry a list of children of the next class. The leaf class has no children field, so
 * the tree ends three levels below the root.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * 小区楼栋分组树（/v1/community/{id}/building-group），depth 为层数
 */
public class CommunityRelationBean {

    private String id;
    private int depth;
    private List<ChildrenBean> children;

    public String getId() {
        return id;
    }

    public int getDepth() {
        return depth;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * First level under the root; unlike the root, every field except the children list has a
     * setter, so the node can be edited in place.
     */
    public static class ChildrenBean {

        private String id;
        private String name;
        private int level;
        /**
         * Every level has a setter for secltion, so the flag can be changed per node after
         * loading.
         */
        private boolean secltion;
        /**
         * The list is returned as stored, not copied, so a caller that changes it changes this
         * node; it is null unless filled.
         */
        private List<ChildrenBean1> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public boolean isSecltion() {
            return secltion;
        }

        public void setSecltion(boolean secltion) {
            this.secltion = secltion;
        }

        public List<ChildrenBean1> getChildren() {
            return children;
        }

        /**
         * Second level; it has the same fields as its parent, and its children are of the leaf
         * class.
         */
        public static class ChildrenBean1 {

            private String id;
            private String name;
            private int level;
            private boolean secltion;
            private List<ChildrenBean2> children;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public boolean isSecltion() {
                return secltion;
            }

            public void setSecltion(boolean secltion) {
                this.secltion = secltion;
            }

            public List<ChildrenBean2> getChildren() {
                return children;
            }

            /**
             * Leaf level: it has the same fields but no child list, so nothing can sit below it.
             */
            public static class ChildrenBean2 {

                private String id;
                private String name;
                private int level;
                private boolean secltion;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public boolean isSecltion() {
                    return secltion;
                }

                public void setSecltion(boolean secltion) {
                    this.secltion = secltion;
                }
            }
        }
    }
}
