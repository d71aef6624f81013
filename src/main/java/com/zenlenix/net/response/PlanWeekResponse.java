/*
 * A stage number and name with its weeks, each carrying an image, a number, a description and an
 * id.
 */
package com.zenlenix.net.response;

import java.util.List;

public class PlanWeekResponse {
    public int stage;
    public String stageName;
    public List<Week> weekList;

    public static class Week {
        public String image;
        public int week;
        public String weekDescription;
        public int id;
    }
}
