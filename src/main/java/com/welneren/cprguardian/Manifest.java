package com.welneren.cprguardian;

public final class Manifest {

    public static final class permission {

        /**
         * The permission name is under a package other than com.welneren.cprguardian; it must match
         * the declared push permission.
         */
        public static final String JPUSH_MESSAGE =
                "com.dosen.CPRMonitoring.permission.JPUSH_MESSAGE";
    }
}
