// Stand-in for the maker's library (not available): result of a suite version query test (no members used).
package com.fenrevio.touchvomodel.temp;

public class DTOSuiteVersaoQueryTest {
}
