// Stand-in for the maker's library (not available): short facade of ToolString.
package com.fenrevio.basementortools.tools.string;

public class TString {

    public static String onlyNumbers(String s) {
        return ToolString.onlyNumbers(s);
    }
}
