/*
 * Geocoding response holding a status string and a list of results, each with one formatted
 * address.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class GoogleAddressModel extends BaseModel{

    /**
     * results : [{"formatted_address":"..."}]
     * status : OK
     */

    public String status;
    public List<ResultsBean> results;


    public static class ResultsBean {
        /**
         * formatted_address : 格式化后的地址
         */

        public String formatted_address;

        @Override
        public String toString() {
            return "ResultsBean{" +
                    "formatted_address='" + formatted_address + '\'' +
                    '}';
        }
    }

    /**
     * Prints results through List.toString, which calls each ResultsBean.toString, giving text
     * such as status='OK', results=[ResultsBean{formatted_address='x'}]; a null list prints as
     * null.
     */
    @Override
    public String toString() {
        return "GoogleAddressModel{" +
                "status='" + status + '\'' +
                ", results=" + results +
                '}';
    }
}
