/*
 * Holds fixed tables of int ids as public static arrays, plus int constants that name positions
 * inside them. No methods run, so the only work is static initialization when the class is first
 * used. A constant named ATTRS_k_INDEX_n always equals n, and its value is below the length of
 * ATTRS_k, so ATTRS_k[ATTRS_k_INDEX_n] always reads a real entry. Every array lists its ids in
 * strictly ascending order with no repeats. Each array is one shared instance seen by every
 * reader, and the abstract class declares nothing to instantiate.
 */
package app.ids;

/**
 * Arrays of attribute ids, each followed by the positions of single attributes within that array.
 */
public abstract class ResourceIds {
    /**
     * ATTRS_1 has nine entries, and positions 0 through 8 all get constants below. For example,
     * ATTRS_1[ATTRS_1_INDEX_3] reads 2130903525. Order matters here and in every other array:
     * inserting an id mid-array shifts each later entry up by one, so every index constant past
     * that point would pick a different id unless it were renumbered too.
     */
    public static final int[] ATTRS_1 = {16842964, 16843919, 16844096, 2130903525, 2130903554, 2130903853, 2130903854, 2130903855, 2130904273};
    /**
     * These index constants are compile-time constants, so Java copies their values into each
     * class that reads them. After editing one, the code that uses it must be recompiled or it
     * keeps the old number.
     */
    public static final int ATTRS_1_INDEX_0 = 0;
    public static final int ATTRS_1_INDEX_1 = 1;
    public static final int ATTRS_1_INDEX_2 = 2;
    public static final int ATTRS_1_INDEX_3 = 3;
    public static final int ATTRS_1_INDEX_4 = 4;
    public static final int ATTRS_1_INDEX_5 = 5;
    public static final int ATTRS_1_INDEX_6 = 6;
    public static final int ATTRS_1_INDEX_7 = 7;
    public static final int ATTRS_1_INDEX_8 = 8;
    /**
     * ATTRS_2 holds four ids and has no position constants in this class, so reading one entry
     * from it needs a literal position or a scan.
     */
    public static final int[] ATTRS_2 = {2130904264, 2130904265, 2130904269, 2130904270};
    /**
     * The three ids in ATTRS_3 are consecutive integers, and all three positions have constants
     * below.
     */
    public static final int[] ATTRS_3 = {2130903849, 2130903850, 2130903851};
    public static final int ATTRS_3_INDEX_0 = 0;
    public static final int ATTRS_3_INDEX_1 = 1;
    public static final int ATTRS_3_INDEX_2 = 2;
    /**
     * ATTRS_4 has 28 entries and no position constants. As with every array here, final fixes only
     * the reference: assigning an element, such as ATTRS_4[0] = x, still compiles, and the change
     * is seen by every reader of the shared array.
     */
    public static final int[] ATTRS_4 = {2130903106, 2130903119, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903688, 2130903689, 2130903775, 2130903947, 2130903951, 2130904077, 2130904079, 2130904518, 2130904519};
    /**
     * ATTRS_5 has 18 entries and no position constants. Its first id is the only one below
     * 2130903040, so ascending order keeps it at position 0.
     */
    public static final int[] ATTRS_5 = {16843065, 2130903671, 2130903713, 2130903716, 2130903721, 2130903990, 2130904214, 2130904216, 2130904476, 2130904479, 2130904496, 2130904528, 2130904529, 2130904530, 2130904536, 2130904538, 2130904539, 2130904540};
    /**
     * ATTRS_6 has 17 entries and no position constants. 2130903525 sits at position 2 here but at
     * position 3 in ATTRS_1, so positions from one array never carry over to another.
     */
    public static final int[] ATTRS_6 = {2130903086, 2130903127, 2130903525, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903675, 2130903986, 2130904070, 2130904096, 2130904098, 2130904099, 2130904159};
    public static final int[] ATTRS_7 = {16843072, 2130903389, 2130903734, 2130904190, 2130904201};
    /**
     * ATTRS_8 has 25 entries. Its constants cover positions 0 through 22 and 24. Position 23 holds
     * 2130904201 and has no constant, so reading it needs the literal 23.
     */
    public static final int[] ATTRS_8 = {16843039, 16843040, 16843840, 2130903127, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903161, 2130903162, 2130903163, 2130903164, 2130903659, 2130903883, 2130903884, 2130903885, 2130904096, 2130904098, 2130904099, 2130904103, 2130904190, 2130904201, 2130904213};
    public static final int ATTRS_8_INDEX_0 = 0;
    public static final int ATTRS_8_INDEX_1 = 1;
    public static final int ATTRS_8_INDEX_2 = 2;
    public static final int ATTRS_8_INDEX_3 = 3;
    public static final int ATTRS_8_INDEX_4 = 4;
    public static final int ATTRS_8_INDEX_5 = 5;
    public static final int ATTRS_8_INDEX_6 = 6;
    public static final int ATTRS_8_INDEX_7 = 7;
    public static final int ATTRS_8_INDEX_8 = 8;
    public static final int ATTRS_8_INDEX_9 = 9;
    public static final int ATTRS_8_INDEX_10 = 10;
    public static final int ATTRS_8_INDEX_11 = 11;
    public static final int ATTRS_8_INDEX_12 = 12;
    public static final int ATTRS_8_INDEX_13 = 13;
    public static final int ATTRS_8_INDEX_14 = 14;
    public static final int ATTRS_8_INDEX_15 = 15;
    public static final int ATTRS_8_INDEX_16 = 16;
    public static final int ATTRS_8_INDEX_17 = 17;
    public static final int ATTRS_8_INDEX_18 = 18;
    public static final int ATTRS_8_INDEX_19 = 19;
    public static final int ATTRS_8_INDEX_20 = 20;
    public static final int ATTRS_8_INDEX_21 = 21;
    public static final int ATTRS_8_INDEX_22 = 22;
    /**
     * With 25 entries, 24 is the last valid position, equal to ATTRS_8.length - 1. Appending an id
     * would leave this constant pointing at the old last entry, not the new one.
     */
    public static final int ATTRS_8_INDEX_24 = 24;
    /**
     * ATTRS_9 holds eleven consecutive ids from 2130903215 to 2130903225, but only position 0 has
     * a constant.
     */
    public static final int[] ATTRS_9 = {2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225};
    public static final int ATTRS_9_INDEX_0 = 0;
    /**
     * ATTRS_10 has 42 entries. Its constants cover positions 0 through 41 except 2 and 38, which
     * hold 16842904 and 2130904201.
     */
    public static final int[] ATTRS_10 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903235, 2130903236, 2130903240, 2130903241, 2130903244, 2130903245, 2130903246, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254, 2130903259, 2130903260, 2130903261, 2130903263, 2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294, 2130903542, 2130903672, 2130903693, 2130903698, 2130904164, 2130904190, 2130904201, 2130904219, 2130904394, 2130904409};
    public static final int ATTRS_10_INDEX_0 = 0;
    public static final int ATTRS_10_INDEX_1 = 1;
    /**
     * The numbering jumps from 1 to 3 because position 2 has no constant. The value is still 3,
     * which shows each value is an array position, not a count of the constants declared so far.
     */
    public static final int ATTRS_10_INDEX_3 = 3;
    public static final int ATTRS_10_INDEX_4 = 4;
    public static final int ATTRS_10_INDEX_5 = 5;
    public static final int ATTRS_10_INDEX_6 = 6;
    public static final int ATTRS_10_INDEX_7 = 7;
    public static final int ATTRS_10_INDEX_8 = 8;
    public static final int ATTRS_10_INDEX_9 = 9;
    public static final int ATTRS_10_INDEX_10 = 10;
    public static final int ATTRS_10_INDEX_11 = 11;
    public static final int ATTRS_10_INDEX_12 = 12;
    public static final int ATTRS_10_INDEX_13 = 13;
    public static final int ATTRS_10_INDEX_14 = 14;
    public static final int ATTRS_10_INDEX_15 = 15;
    public static final int ATTRS_10_INDEX_16 = 16;
    public static final int ATTRS_10_INDEX_17 = 17;
    public static final int ATTRS_10_INDEX_18 = 18;
    public static final int ATTRS_10_INDEX_19 = 19;
    public static final int ATTRS_10_INDEX_20 = 20;
    public static final int ATTRS_10_INDEX_21 = 21;
    public static final int ATTRS_10_INDEX_22 = 22;
    public static final int ATTRS_10_INDEX_23 = 23;
    public static final int ATTRS_10_INDEX_24 = 24;
    public static final int ATTRS_10_INDEX_25 = 25;
    public static final int ATTRS_10_INDEX_26 = 26;
    public static final int ATTRS_10_INDEX_27 = 27;
    public static final int ATTRS_10_INDEX_28 = 28;
    public static final int ATTRS_10_INDEX_29 = 29;
    public static final int ATTRS_10_INDEX_30 = 30;
    public static final int ATTRS_10_INDEX_31 = 31;
    public static final int ATTRS_10_INDEX_32 = 32;
    public static final int ATTRS_10_INDEX_33 = 33;
    public static final int ATTRS_10_INDEX_34 = 34;
    public static final int ATTRS_10_INDEX_35 = 35;
    public static final int ATTRS_10_INDEX_36 = 36;
    public static final int ATTRS_10_INDEX_37 = 37;
    /**
     * The numbering jumps from 37 to 39 here, skipping position 38.
     */
    public static final int ATTRS_10_INDEX_39 = 39;
    public static final int ATTRS_10_INDEX_40 = 40;
    public static final int ATTRS_10_INDEX_41 = 41;
    /**
     * ATTRS_11 has seven entries and no position constants.
     */
    public static final int[] ATTRS_11 = {2130903234, 2130903255, 2130903256, 2130903257, 2130904187, 2130904235, 2130904236};
    public static final int[] ATTRS_12 = {2130903712, 2130903715, 2130903717, 2130903719, 2130903720};
    /**
     * ATTRS_13 holds two ids, and both positions have constants.
     */
    public static final int[] ATTRS_13 = {2130903284, 2130903287};
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_1 = 1;
    /**
     * ATTRS_14 has three entries with constants for each one. Its middle id, 2130903919, is also
     * the only entry of ATTRS_55.
     */
    public static final int[] ATTRS_14 = {2130903285, 2130903919, 2130904188};
    public static final int ATTRS_14_INDEX_0 = 0;
    public static final int ATTRS_14_INDEX_1 = 1;
    public static final int ATTRS_14_INDEX_2 = 2;
    /**
     * ATTRS_15 has 33 entries and no position constants in this class.
     */
    public static final int[] ATTRS_15 = {2130903300, 2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903430, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903587, 2130903654, 2130903950, 2130904171, 2130904173, 2130904274, 2130904285, 2130904287, 2130904445, 2130904447, 2130904448, 2130904455, 2130904456, 2130904459, 2130904462};
    public static final int[] ATTRS_16 = {2130903785, 2130903786};
    /**
     * The three ids of ATTRS_17 also occur in ATTRS_8 at positions 3, 18 and 21. Only ATTRS_8's
     * constants fit those slots there, not 0, 1 and 2.
     */
    public static final int[] ATTRS_17 = {2130903127, 2130904096, 2130904103};
    public static final int[] ATTRS_18 = {2130903299, 2130903525, 2130903577, 2130903578, 2130903672, 2130904219, 2130904226};
    public static final int[] ATTRS_19 = {2130903152, 2130903153};
    public static final int ATTRS_19_INDEX_0 = 0;
    public static final int ATTRS_19_INDEX_1 = 1;
    /**
     * ATTRS_20 has 17 entries. Its constants cover positions 0 through 12 and then 15 and 16.
     * Positions 13 and 14 hold 2130904190 and 2130904201, the same pair that forms ATTRS_42.
     */
    public static final int[] ATTRS_20 = {16842766, 2130903127, 2130903128, 2130903168, 2130903525, 2130903542, 2130903595, 2130903596, 2130903672, 2130903691, 2130903949, 2130904136, 2130904164, 2130904190, 2130904201, 2130904219, 2130904511};
    public static final int ATTRS_20_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_20_INDEX_3 = 3;
    public static final int ATTRS_20_INDEX_4 = 4;
    public static final int ATTRS_20_INDEX_5 = 5;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_20_INDEX_7 = 7;
    public static final int ATTRS_20_INDEX_8 = 8;
    public static final int ATTRS_20_INDEX_9 = 9;
    public static final int ATTRS_20_INDEX_10 = 10;
    public static final int ATTRS_20_INDEX_11 = 11;
    public static final int ATTRS_20_INDEX_12 = 12;
    /**
     * The numbering jumps from 12 to 15 here, skipping positions 13 and 14.
     */
    public static final int ATTRS_20_INDEX_15 = 15;
    public static final int ATTRS_20_INDEX_16 = 16;
    /**
     * ATTRS_21's single id is the same value as ATTRS_19[0], but the two are separate arrays, so
     * writing to one leaves the other unchanged.
     */
    public static final int[] ATTRS_21 = {2130903152};
    public static final int ATTRS_21_INDEX_0 = 0;
    public static final int[] ATTRS_22 = {2130903127, 2130903881, 2130903883, 2130903884, 2130903885};
    public static final int[] ATTRS_23 = {2130903685, 2130903859};
    /**
     * ATTRS_24 has three entries, all named by the constants that follow.
     */
    public static final int[] ATTRS_24 = {16843017, 16843264, 2130903656};
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_2 = 2;
    /**
     * Seven of ATTRS_25's nine ids also appear in ATTRS_8, at other positions. 2130903881 and
     * 2130904101 are the exceptions. No ATTRS_8 index constant may be used to read ATTRS_25.
     */
    public static final int[] ATTRS_25 = {2130903881, 2130903883, 2130903884, 2130903885, 2130904096, 2130904098, 2130904099, 2130904101, 2130904103};
    public static final int[] ATTRS_26 = {2130903711, 2130903718, 2130904492, 2130904494, 2130904495};
    public static final int[] ATTRS_27 = {2130903397, 2130903398, 2130903413, 2130903716, 2130903720};
    public static final int[] ATTRS_28 = {2130903120, 2130903121, 2130903122, 2130903123, 2130903127};
    public static final int[] ATTRS_29 = {2130903886, 2130903887, 2130903888, 2130903889, 2130903890, 2130903891};
    /**
     * ATTRS_30 has seven entries, and each position 0 through 6 has a constant.
     */
    public static final int[] ATTRS_30 = {16843296, 16843916, 2130903517, 2130904230, 2130904231, 2130904232, 2130904233};
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_2 = 2;
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_30_INDEX_6 = 6;
    /**
     * ATTRS_31 has 24 entries. Its constants cover positions 0 through 23 except 20, which holds
     * 2130904201.
     */
    public static final int[] ATTRS_31 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903127, 2130903128, 2130903442, 2130903525, 2130903692, 2130903694, 2130903696, 2130903697, 2130903699, 2130903700, 2130904087, 2130904164, 2130904190, 2130904201, 2130904276, 2130904277, 2130904461};
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_31_INDEX_1 = 1;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_31_INDEX_3 = 3;
    public static final int ATTRS_31_INDEX_4 = 4;
    public static final int ATTRS_31_INDEX_5 = 5;
    public static final int ATTRS_31_INDEX_6 = 6;
    public static final int ATTRS_31_INDEX_7 = 7;
    public static final int ATTRS_31_INDEX_8 = 8;
    public static final int ATTRS_31_INDEX_9 = 9;
    public static final int ATTRS_31_INDEX_10 = 10;
    public static final int ATTRS_31_INDEX_11 = 11;
    public static final int ATTRS_31_INDEX_12 = 12;
    public static final int ATTRS_31_INDEX_13 = 13;
    public static final int ATTRS_31_INDEX_14 = 14;
    public static final int ATTRS_31_INDEX_15 = 15;
    public static final int ATTRS_31_INDEX_16 = 16;
    public static final int ATTRS_31_INDEX_17 = 17;
    public static final int ATTRS_31_INDEX_18 = 18;
    public static final int ATTRS_31_INDEX_19 = 19;
    /**
     * The numbering jumps from 19 to 21 here, skipping position 20.
     */
    public static final int ATTRS_31_INDEX_21 = 21;
    public static final int ATTRS_31_INDEX_22 = 22;
    public static final int ATTRS_31_INDEX_23 = 23;
    /**
     * ATTRS_32 has eight entries, all of them named by constants.
     */
    public static final int[] ATTRS_32 = {16842766, 16843027, 2130903202, 2130903723, 2130904088, 2130904092, 2130904190, 2130904201};
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_32_INDEX_2 = 2;
    public static final int ATTRS_32_INDEX_3 = 3;
    public static final int ATTRS_32_INDEX_4 = 4;
    public static final int ATTRS_32_INDEX_5 = 5;
    public static final int ATTRS_32_INDEX_6 = 6;
    public static final int ATTRS_32_INDEX_7 = 7;
    /**
     * ATTRS_33 has exactly the same two values as ATTRS_54, but they are distinct arrays.
     * Comparing them with == gives false, while java.util.Arrays.equals gives true.
     */
    public static final int[] ATTRS_33 = {2130903847, 2130903848};
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_33_INDEX_1 = 1;
    /**
     * ATTRS_34 has eight entries, but constants exist only for positions 0, 2, 4 and 7. For
     * example, ATTRS_34_INDEX_7 reads 2130904236, the last entry.
     */
    public static final int[] ATTRS_34 = {16842766, 16843027, 2130903233, 2130903723, 2130904187, 2130904190, 2130904201, 2130904236};
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_34_INDEX_2 = 2;
    public static final int ATTRS_34_INDEX_4 = 4;
    public static final int ATTRS_34_INDEX_7 = 7;
    /**
     * ATTRS_35 has eleven entries. Its constants start at position 1 and skip 6, so position 0
     * (16843277) and position 6 (2130904076) can only be read by literal.
     */
    public static final int[] ATTRS_35 = {16843277, 2130903127, 2130903470, 2130903471, 2130903472, 2130903473, 2130904076, 2130904146, 2130904552, 2130904553, 2130904554};
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_2 = 2;
    public static final int ATTRS_35_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_4 = 4;
    public static final int ATTRS_35_INDEX_5 = 5;
    public static final int ATTRS_35_INDEX_7 = 7;
    public static final int ATTRS_35_INDEX_8 = 8;
    public static final int ATTRS_35_INDEX_9 = 9;
    public static final int ATTRS_35_INDEX_10 = 10;
    /**
     * ATTRS_36 has ten entries, and every position 0 through 9 has a constant.
     */
    public static final int[] ATTRS_36 = {16843191, 16843192, 16843193, 16843194, 2130903731, 2130903745, 2130903746, 2130903753, 2130903754, 2130903759};
    public static final int ATTRS_36_INDEX_0 = 0;
    public static final int ATTRS_36_INDEX_1 = 1;
    public static final int ATTRS_36_INDEX_2 = 2;
    public static final int ATTRS_36_INDEX_3 = 3;
    public static final int ATTRS_36_INDEX_4 = 4;
    public static final int ATTRS_36_INDEX_5 = 5;
    public static final int ATTRS_36_INDEX_6 = 6;
    public static final int ATTRS_36_INDEX_7 = 7;
    public static final int ATTRS_36_INDEX_8 = 8;
    public static final int ATTRS_36_INDEX_9 = 9;
    /**
     * ATTRS_37 has 13 entries and no position constants.
     */
    public static final int[] ATTRS_37 = {16843237, 2130903210, 2130903235, 2130903237, 2130903238, 2130903239, 2130903240, 2130904164, 2130904190, 2130904201, 2130904266, 2130904276, 2130904277};
    /**
     * ATTRS_38 has eleven entries. Its constants skip position 5. Positions 5 and 10 hold the two
     * ids of ATTRS_41 in the same order, yet ATTRS_41_INDEX_0 is 0, not 5, because each constant
     * is tied to its own array.
     */
    public static final int[] ATTRS_38 = {16843015, 2130903194, 2130903196, 2130903198, 2130903199, 2130903205, 2130903226, 2130903242, 2130903543, 2130903550, 2130904513};
    public static final int ATTRS_38_INDEX_0 = 0;
    public static final int ATTRS_38_INDEX_1 = 1;
    public static final int ATTRS_38_INDEX_2 = 2;
    public static final int ATTRS_38_INDEX_3 = 3;
    public static final int ATTRS_38_INDEX_4 = 4;
    public static final int ATTRS_38_INDEX_6 = 6;
    public static final int ATTRS_38_INDEX_7 = 7;
    public static final int ATTRS_38_INDEX_8 = 8;
    public static final int ATTRS_38_INDEX_9 = 9;
    public static final int ATTRS_38_INDEX_10 = 10;
    public static final int[] ATTRS_39 = {2130904267, 2130904268};
    /**
     * ATTRS_40 has five entries, with constants for positions 0 through 3. Position 4, holding
     * 2130903777, has none.
     */
    public static final int[] ATTRS_40 = {2130903488, 2130903490, 2130903491, 2130903493, 2130903777};
    public static final int ATTRS_40_INDEX_0 = 0;
    public static final int ATTRS_40_INDEX_1 = 1;
    public static final int ATTRS_40_INDEX_2 = 2;
    public static final int ATTRS_40_INDEX_3 = 3;
    public static final int[] ATTRS_41 = {2130903205, 2130904513};
    public static final int ATTRS_41_INDEX_0 = 0;
    public static final int ATTRS_41_INDEX_1 = 1;
    /**
     * This pair also appears, adjacent and in this order, inside larger arrays such as ATTRS_20,
     * ATTRS_31 and ATTRS_72, at positions other than 0 and 1.
     */
    public static final int[] ATTRS_42 = {2130904190, 2130904201};
    public static final int ATTRS_42_INDEX_0 = 0;
    public static final int ATTRS_42_INDEX_1 = 1;
    public static final int[] ATTRS_43 = {2130903469, 2130904275};
    public static final int ATTRS_43_INDEX_0 = 0;
    public static final int ATTRS_43_INDEX_1 = 1;
    /**
     * ATTRS_44 has seven entries and no position constants.
     */
    public static final int[] ATTRS_44 = {2130904419, 2130904420, 2130904421, 2130904422, 2130904481, 2130904482, 2130904483};
    /**
     * ATTRS_45 and ATTRS_46 share 16844159 and 2130903858. These sit at positions 2 and 4 here but
     * at 1 and 2 in ATTRS_46.
     */
    public static final int[] ATTRS_45 = {16843958, 16844144, 16844159, 2130903652, 2130903858};
    public static final int ATTRS_45_INDEX_0 = 0;
    public static final int ATTRS_45_INDEX_1 = 1;
    public static final int ATTRS_45_INDEX_2 = 2;
    public static final int ATTRS_45_INDEX_3 = 3;
    public static final int ATTRS_45_INDEX_4 = 4;
    public static final int[] ATTRS_46 = {16842804, 16844159, 2130903858};
    public static final int ATTRS_46_INDEX_0 = 0;
    public static final int ATTRS_46_INDEX_1 = 1;
    public static final int ATTRS_46_INDEX_2 = 2;
    public static final int[] ATTRS_47 = {2130903127, 2130903286, 2130903763};
    /**
     * ATTRS_48 has five entries, all named by constants.
     */
    public static final int[] ATTRS_48 = {2130903878, 2130903880, 2130904070, 2130904286, 2130904446};
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_48_INDEX_1 = 1;
    public static final int ATTRS_48_INDEX_2 = 2;
    public static final int ATTRS_48_INDEX_3 = 3;
    public static final int ATTRS_48_INDEX_4 = 4;
    public static final int[] ATTRS_49 = {16843093, 16843097, 16843173, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903562, 2130903576, 2130903882, 2130904190};
    /**
     * ATTRS_50 has 24 entries and no position constants.
     */
    public static final int[] ATTRS_50 = {2130903078, 2130903127, 2130903525, 2130903686, 2130903687, 2130903695, 2130903729, 2130903730, 2130903732, 2130903735, 2130903737, 2130903738, 2130903742, 2130903743, 2130903744, 2130903756, 2130903757, 2130903758, 2130903759, 2130903768, 2130903769, 2130903772, 2130903983, 2130903985};
    public static final int[] ATTRS_51 = {2130903298, 2130903422, 2130903554, 2130903561, 2130903563, 2130903564, 2130903664, 2130903665, 2130903740, 2130903752, 2130903987, 2130904096, 2130904101, 2130904103, 2130904174, 2130904190, 2130904201, 2130904283};
    /**
     * ATTRS_52 has 38 entries, with four ids below 2130903040 at its front, and no position
     * constants.
     */
    public static final int[] ATTRS_52 = {16842931, 16842964, 16842973, 16843039, 2130903171, 2130903490, 2130903491, 2130903515, 2130903525, 2130903539, 2130903664, 2130903730, 2130903733, 2130903736, 2130903737, 2130903738, 2130903739, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903755, 2130903757, 2130903759, 2130903760, 2130903985, 2130904190, 2130904201, 2130904262, 2130904279, 2130904280, 2130904281, 2130904282, 2130904470};
    public static final int[] ATTRS_53 = {2130904088};
    /**
     * ATTRS_54 has no position constants of its own. Since its contents equal ATTRS_33,
     * ATTRS_33_INDEX_0 and ATTRS_33_INDEX_1 would read the same values from it, but nothing ties
     * the two arrays together if one is edited.
     */
    public static final int[] ATTRS_54 = {2130903847, 2130903848};
    public static final int[] ATTRS_55 = {2130903919};
    public static final int ATTRS_55_INDEX_0 = 0;
    public static final int[] ATTRS_56 = {2130903991, 2130904517};
    public static final int[] ATTRS_57 = {2130903724};
    /**
     * ATTRS_58's single entry is read through ATTRS_58_INDEX_0, which is 0.
     */
    public static final int[] ATTRS_58 = {2130903160};
    public static final int ATTRS_58_INDEX_0 = 0;
    public static final int[] ATTRS_59 = {16842804, 16843039, 16843087, 16843088, 2130903085, 2130903127, 2130903475, 2130903477, 2130903525, 2130903655, 2130903673, 2130903853, 2130903854, 2130904070, 2130904276, 2130904277, 2130904391, 2130904444};
    /**
     * ATTRS_60 has 29 entries and no position constants.
     */
    public static final int[] ATTRS_60 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903096, 2130903097, 2130903109, 2130903117, 2130903127, 2130903288, 2130903388, 2130903476, 2130903660, 2130903664, 2130903673, 2130903701, 2130903778, 2130904142, 2130904143, 2130904180, 2130904181, 2130904182, 2130904284, 2130904294, 2130904512, 2130904526};
    /**
     * ATTRS_61 has ten entries, and every position 0 through 9 has a constant. Its ids climb by
     * one apart from a gap after 2130903441.
     */
    public static final int[] ATTRS_61 = {2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447};
    public static final int ATTRS_61_INDEX_0 = 0;
    public static final int ATTRS_61_INDEX_1 = 1;
    public static final int ATTRS_61_INDEX_2 = 2;
    public static final int ATTRS_61_INDEX_3 = 3;
    public static final int ATTRS_61_INDEX_4 = 4;
    public static final int ATTRS_61_INDEX_5 = 5;
    public static final int ATTRS_61_INDEX_6 = 6;
    public static final int ATTRS_61_INDEX_7 = 7;
    public static final int ATTRS_61_INDEX_8 = 8;
    public static final int ATTRS_61_INDEX_9 = 9;
    public static final int[] ATTRS_62 = {2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130904190, 2130904201, 2130904276, 2130904277};
    /**
     * ATTRS_63 has eight entries, but only positions 2 through 6 have constants. Its first five
     * ids match the first five of ATTRS_8, so at those positions both arrays read the same values.
     */
    public static final int[] ATTRS_63 = {16843039, 16843040, 16843840, 2130903127, 2130903154, 2130903436, 2130904190, 2130904201};
    public static final int ATTRS_63_INDEX_2 = 2;
    public static final int ATTRS_63_INDEX_3 = 3;
    public static final int ATTRS_63_INDEX_4 = 4;
    public static final int ATTRS_63_INDEX_5 = 5;
    public static final int ATTRS_63_INDEX_6 = 6;
    /**
     * ATTRS_64 has 42 entries and no position constants.
     */
    public static final int[] ATTRS_64 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130903227, 2130903431, 2130903662, 2130903663, 2130903766, 2130903770, 2130903992, 2130904416, 2130904417, 2130904418, 2130904423, 2130904424, 2130904425, 2130904429, 2130904430, 2130904431, 2130904432, 2130904433, 2130904437, 2130904438, 2130904439, 2130904440, 2130904476, 2130904477, 2130904478, 2130904480, 2130904484, 2130904485, 2130904486, 2130904487, 2130904488, 2130904489, 2130904490, 2130904491, 2130904493, 2130904495};
    public static final int[] ATTRS_65 = {2130904239, 2130904240, 2130904241};
    /**
     * ATTRS_66 has ten entries, with a constant for every position 0 through 9.
     */
    public static final int[] ATTRS_66 = {16843039, 2130903076, 2130903099, 2130903124, 2130903127, 2130903128, 2130903525, 2130903945, 2130904190, 2130904201};
    public static final int ATTRS_66_INDEX_0 = 0;
    public static final int ATTRS_66_INDEX_1 = 1;
    public static final int ATTRS_66_INDEX_2 = 2;
    public static final int ATTRS_66_INDEX_3 = 3;
    public static final int ATTRS_66_INDEX_4 = 4;
    public static final int ATTRS_66_INDEX_5 = 5;
    public static final int ATTRS_66_INDEX_6 = 6;
    public static final int ATTRS_66_INDEX_7 = 7;
    public static final int ATTRS_66_INDEX_8 = 8;
    public static final int ATTRS_66_INDEX_9 = 9;
    public static final int[] ATTRS_67 = {2130904541};
    public static final int ATTRS_67_INDEX_0 = 0;
    public static final int[] ATTRS_68 = {2130904513};
    public static final int[] ATTRS_69 = {16842754, 16842994, 16843087};
    /**
     * ATTRS_70 has 27 entries that mostly climb by one. Gaps after 2130904321 and 2130904324 break
     * the run, so positions past those gaps can't be computed from the first id.
     */
    public static final int[] ATTRS_70 = {2130904300, 2130904301, 2130904302, 2130904303, 2130904304, 2130904305, 2130904306, 2130904307, 2130904308, 2130904309, 2130904310, 2130904311, 2130904312, 2130904313, 2130904314, 2130904315, 2130904316, 2130904317, 2130904318, 2130904319, 2130904320, 2130904321, 2130904323, 2130904324, 2130904326, 2130904327, 2130904328};
    public static final int[] ATTRS_71 = {2130904399};
    public static final int ATTRS_71_INDEX_0 = 0;
    /**
     * ATTRS_72 is the largest table, with 75 entries. Its constants cover positions 0 through 74
     * except 63 and 64, which hold 2130904190 and 2130904201, the ATTRS_42 pair.
     */
    public static final int[] ATTRS_72 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903456, 2130903457, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903551, 2130903552, 2130903560, 2130903667, 2130903668, 2130903669, 2130903670, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130904107, 2130904108, 2130904109, 2130904110, 2130904111, 2130904120, 2130904121, 2130904122, 2130904132, 2130904133, 2130904134, 2130904190, 2130904201, 2130904255, 2130904256, 2130904257, 2130904258, 2130904259, 2130904260, 2130904261, 2130904291, 2130904292, 2130904293};
    public static final int ATTRS_72_INDEX_0 = 0;
    public static final int ATTRS_72_INDEX_1 = 1;
    public static final int ATTRS_72_INDEX_2 = 2;
    public static final int ATTRS_72_INDEX_3 = 3;
    public static final int ATTRS_72_INDEX_4 = 4;
    public static final int ATTRS_72_INDEX_5 = 5;
    public static final int ATTRS_72_INDEX_6 = 6;
    public static final int ATTRS_72_INDEX_7 = 7;
    public static final int ATTRS_72_INDEX_8 = 8;
    public static final int ATTRS_72_INDEX_9 = 9;
    public static final int ATTRS_72_INDEX_10 = 10;
    public static final int ATTRS_72_INDEX_11 = 11;
    public static final int ATTRS_72_INDEX_12 = 12;
    public static final int ATTRS_72_INDEX_13 = 13;
    public static final int ATTRS_72_INDEX_14 = 14;
    public static final int ATTRS_72_INDEX_15 = 15;
    public static final int ATTRS_72_INDEX_16 = 16;
    public static final int ATTRS_72_INDEX_17 = 17;
    public static final int ATTRS_72_INDEX_18 = 18;
    public static final int ATTRS_72_INDEX_19 = 19;
    public static final int ATTRS_72_INDEX_20 = 20;
    public static final int ATTRS_72_INDEX_21 = 21;
    public static final int ATTRS_72_INDEX_22 = 22;
    public static final int ATTRS_72_INDEX_23 = 23;
    public static final int ATTRS_72_INDEX_24 = 24;
    public static final int ATTRS_72_INDEX_25 = 25;
    public static final int ATTRS_72_INDEX_26 = 26;
    public static final int ATTRS_72_INDEX_27 = 27;
    public static final int ATTRS_72_INDEX_28 = 28;
    public static final int ATTRS_72_INDEX_29 = 29;
    public static final int ATTRS_72_INDEX_30 = 30;
    public static final int ATTRS_72_INDEX_31 = 31;
    public static final int ATTRS_72_INDEX_32 = 32;
    public static final int ATTRS_72_INDEX_33 = 33;
    public static final int ATTRS_72_INDEX_34 = 34;
    public static final int ATTRS_72_INDEX_35 = 35;
    public static final int ATTRS_72_INDEX_36 = 36;
    public static final int ATTRS_72_INDEX_37 = 37;
    public static final int ATTRS_72_INDEX_38 = 38;
    public static final int ATTRS_72_INDEX_39 = 39;
    public static final int ATTRS_72_INDEX_40 = 40;
    public static final int ATTRS_72_INDEX_41 = 41;
    public static final int ATTRS_72_INDEX_42 = 42;
    public static final int ATTRS_72_INDEX_43 = 43;
    public static final int ATTRS_72_INDEX_44 = 44;
    public static final int ATTRS_72_INDEX_45 = 45;
    public static final int ATTRS_72_INDEX_46 = 46;
    public static final int ATTRS_72_INDEX_47 = 47;
    public static final int ATTRS_72_INDEX_48 = 48;
    public static final int ATTRS_72_INDEX_49 = 49;
    public static final int ATTRS_72_INDEX_50 = 50;
    public static final int ATTRS_72_INDEX_51 = 51;
    public static final int ATTRS_72_INDEX_52 = 52;
    public static final int ATTRS_72_INDEX_53 = 53;
    public static final int ATTRS_72_INDEX_54 = 54;
    public static final int ATTRS_72_INDEX_55 = 55;
    public static final int ATTRS_72_INDEX_56 = 56;
    public static final int ATTRS_72_INDEX_57 = 57;
    public static final int ATTRS_72_INDEX_58 = 58;
    public static final int ATTRS_72_INDEX_59 = 59;
    public static final int ATTRS_72_INDEX_60 = 60;
    public static final int ATTRS_72_INDEX_61 = 61;
    public static final int ATTRS_72_INDEX_62 = 62;
    /**
     * The numbering jumps from 62 to 65 here, skipping positions 63 and 64.
     */
    public static final int ATTRS_72_INDEX_65 = 65;
    public static final int ATTRS_72_INDEX_66 = 66;
    public static final int ATTRS_72_INDEX_67 = 67;
    public static final int ATTRS_72_INDEX_68 = 68;
    public static final int ATTRS_72_INDEX_69 = 69;
    public static final int ATTRS_72_INDEX_70 = 70;
    public static final int ATTRS_72_INDEX_71 = 71;
    public static final int ATTRS_72_INDEX_72 = 72;
    public static final int ATTRS_72_INDEX_73 = 73;
    public static final int ATTRS_72_INDEX_74 = 74;
    /**
     * ATTRS_73 has three entries, all named by the constants below.
     */
    public static final int[] ATTRS_73 = {16842804, 2130903540, 2130903541};
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_2 = 2;
    /**
     * ATTRS_74 is the last table, with nine entries and no position constants.
     */
    public static final int[] ATTRS_74 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903127, 2130904218};
}
