/*
 * Keeps process-wide lookup tables for selection dialogs and builds localized labels for
 * questions, exams and study maps. loadResources fills the static tables from Android resources,
 * so it must run before any lookup, label or color method that reads them; until then the maps and
 * province array are null, allLists is empty, the day and year arrays hold only nulls and the
 * three colors are 0. Each value array is loaded first and then paired by position with an integer
 * key array into two maps, one for each direction. The day, month, year, province and city arrays
 * back index lookups for pickers.
 */
package com.lanreza.kaman_android.core;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.types.ContentType;
import com.lanreza.kaman_android.core.flow.StudyMapStep;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Handles lookup data for selection dialogs and builds localized labels.
 */
public class StudyDataUtils {

    /**
     * Id-to-name maps filled by buildIdToNameMap; each label getter below falls back to a fixed
     * string when an id has no entry.
     */
    public static HashMap<Integer, String> studyFieldKeyNames;
    public static HashMap<Integer, String> studyYearKeyNames;
    public static HashMap<Integer, String> genderKeyNames;

    /**
     * Name-to-id maps built from the same key and value arrays as the id-to-name maps, so the two
     * directions agree when both keys and names are unique.
     */
    public static HashMap<String, Integer> studyFieldIds;
    public static HashMap<String, Integer> studyYearIds;
    public static HashMap<String, Integer> genderIds;

    /**
     * Keyed by each title's 0-based position in the category resource arrays.
     */
    public static HashMap<Integer, Category> categories;

    /**
     * Localized value arrays in resource order; indexOfValue searches these, so a value's index is
     * its position here.
     */
    public static String[] genderValues;
    public static String[] studyFieldValues;
    public static String[] studyYearValues;

    /**
     * Twelve fixed entries, the only picker array filled at class load rather than in
     * loadResources.
     */
    private static final String[] monthNames =
            {"\u0641\u0631\u0648\u0631\u062f\u06cc\u0646", "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f", "\u062a\u06cc\u0631",
                    "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631", "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646",
                    "\u0622\u0630\u0631", "\u062f\u06cc", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
    /**
     * Filled with "1" to "31" by loadResources; entries stay null before that.
     */
    private static final String[] dayNames = new String[31];

    /**
     * Filled with "1300" to "1399" by loadResources, so index i holds String.valueOf(1300 + i).
     */
    private static final String[] yearNames = new String[100];

    public static String[] provinces;

    /**
     * One city array per province, appended in the order loadResources adds them; that order is
     * what links a province index to its cities.
     */
    public static List<String[]> allLists = new ArrayList<>();

    /**
     * After loadResources this holds dayNames, monthNames and yearNames at indexes 0, 1 and 2.
     */
    public static ArrayList<String[]> provinceCities;

    public static String groupPurchaseLabel(String price) {
        return Localizer.localize("\u062e\u0631\u06cc\u062f \u0645\u062c\u0645\u0648\u0639\u0647 \u0628\u0627 \u0642\u06cc\u0645\u062a " + price);
    }

    /**
     * Converts the 0-based position to 1-based text, so position 0 of 10 shows 1 and 10.
     */
    public static String questionProgressLabel(int currentPosition, int total) {
        return Localizer.localize(String.format("\u0633\u0648\u0627\u0644 %d \u0627\u0632 %d",
                currentPosition + 1, total));
    }

    public static String remainingTimeLabel(int minute) {
        return Localizer.localize(String.format("\u0632\u0645\u0627\u0646 \u0628\u0627\u0642\u06cc\u0645\u0627\u0646\u062f\u0647 %d \u062f\u0642\u06cc\u0642\u0647", minute));
    }

    public static String questionOrderLabel(ModelQuestion question) {
        return Localizer.localize("\u0633\u0648\u0627\u0644 " + question.getOrder());
    }

    /**
     * A LastAnswer of 0 or below counts as unanswered before Answer is compared; for Answer 3,
     * LastAnswer 3 gives correctColor, 2 gives wrongColor and 0 gives noAnswerColor.
     */
    public static int getAnswerColor(ModelQuestion question) {
        return question.LastAnswer <= 0 ? noAnswerColor :
                (question.LastAnswer == question.Answer ? correctColor : wrongColor);
    }


    public static String fromSetLabel(int set) {
        return Localizer.localize(String.format("\u0627\u0632 \u0645\u062c\u0645\u0648\u0639 %d \u0633\u0648\u0627\u0644", set));
    }

    public static String wrongAnswerCountLabel(int count) {
        return Localizer.localize(count + " \u067e\u0627\u0633\u062e \u0627\u0634\u062a\u0628\u0627\u0647");
    }

    public static String correctAnswerCountLabel(int count) {
        return Localizer.localize(count + " \u067e\u0627\u0633\u062e \u062f\u0631\u0633\u062a");
    }

    public static String unansweredCountLabel(int count) {
        return Localizer.localize(count + " \u0628\u062f\u0648\u0646 \u067e\u0627\u0633\u062e");
    }

    /**
     * Read from color resources in loadResources; they are 0 until then.
     */
    public static int correctColor;
    public static int wrongColor;
    public static int noAnswerColor;

    /**
     * A list of available exams and their IDs
     */
    public static ArrayList<Pair<Integer, String>> examPairs;

    /**
     * Video titles get the type label and no abstract, white papers get the abstract and no type
     * label, and every other type gets the label, title and abstract.
     */
    public static String getStudyMapTitle(ModelStudyMap studyMap) {
        String result = "";
        if (studyMap.Type == ContentType.Video.getValue()) {
            result = getTypeLabel(studyMap.Type) + " " + studyMap.Title;
        } else if (studyMap.Type == ContentType.WhitePaper.getValue()) {
            result = studyMap.Title + " " + studyMap.Abstract;
        } else {
            result = getTypeLabel(studyMap.Type) + " " + studyMap.Title + " " + studyMap.Abstract;
        }
        return result;
    }

    /**
     * Builds a StudyMapStep with the title from getStudyMapTitle and starts it at once with
     * execute(null).
     */
    public static void openStudyMap(Context context, ModelStudyMap studyMap, String originatedCategory) {
        StudyMapStep step1 = new StudyMapStep(null, context,
                studyMap, originatedCategory, getStudyMapTitle(studyMap), false);
        step1.execute(null);
    }

    /**
     * Video gets its own label; Exam and every other type share the same label.
     */
    public static String getTypeLabel(int type) {
        if (type == ContentType.Exam.getValue()) {
            return Localizer.localize("\u0622\u0632\u0645\u0648\u0646");
        } else if (type == ContentType.Video.getValue()) {
            return Localizer.localize("\u0648\u06cc\u062f\u06cc\u0648");
        } else {
            return Localizer.localize("\u0622\u0632\u0645\u0648\u0646");
        }
    }

    public static String[] getMonthNames() {
        return monthNames;
    }

    /**
     * Takes a 0-based index, 0 to 11; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getMonthName(int month){
        return monthNames[month];
    }

    /**
     * Returns a 1-based position, 1 to 12, because indexOf gives -1 for a missing name and the +1
     * turns that into 0.
     */
    public static int getMonthIndex(String month){
        return Arrays.asList(monthNames).indexOf(month) + 1;
    }

    /**
     * These getters return the shared arrays themselves, so a caller that writes to them changes
     * what every later lookup sees.
     */
    public static String[] getDayNames() {
        return dayNames;
    }

    public static String[] getYearNames() {
        return yearNames;
    }

    /**
     * Returns the 0-based index or -1; for "1305" it returns 5.
     */
    public static int getYearIndex(String year) {
        return Arrays.asList(yearNames).indexOf(year);
    }

    /**
     * The province index must be within allLists, otherwise get throws IndexOutOfBoundsException.
     */
    public static String[] getProvinceCities(int province) {
        return allLists.get(province);
    }

    /**
     * Returns -1 when the city is not in that province's array.
     */
    public static int getCityIndex(int selectedProvinceIndex, String cityName) {
        return Arrays.asList(allLists.get(selectedProvinceIndex)).indexOf(cityName);
    }

    public static String[] getProvinceNames(){
        return provinces;
    }

    public static int getProvinceIndex(String province) {
        return Arrays.asList(provinces).indexOf(province);
    }

    /**
     * The three label getters return the same fixed fallback text when the id is not a key in
     * their map.
     */
    public static String getStudyFieldLabel(int id) {
        String rep = studyFieldKeyNames.get(id);
        return rep == null ? "\u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647" : rep;
    }

    public static String getStudyYearLabel(int id) {
        String rep = studyYearKeyNames.get(id);
        return rep == null ? "\u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647" : rep;
    }

    public static String getGenderLabel(int id) {
        String rep = genderKeyNames.get(id);
        return rep == null ? "\u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647" : rep;
    }

    /**
     * Unlike getYearIndex, these return 0 for an unknown value through indexOfValue, so a miss
     * cannot be told apart from the first entry.
     */
    public static int getGenderIndex(String value) {
        return indexOfValue(value, genderValues);
    }

    public static int getStudyFieldIndex(String value) {
        return indexOfValue(value, studyFieldValues);
    }

    public static int getStudyYearIndex(String value) {
        return indexOfValue(value, studyYearValues);
    }

    /**
     * The name must be a key in the map; a missing name makes get return null and unboxing it to
     * int throws NullPointerException.
     */
    public static int getGenderId(String name) {
        return genderIds.get(name);
    }

    public static int getStudyFieldId(String name) {
        return studyFieldIds.get(name);
    }

    public static int getStudyYearId(String name) {
        return studyYearIds.get(name);
    }

    /**
     * True only for 2, 4 and 8.
     */
    public static boolean isSpecialExamType(int examType) {
        return examType == 2 || examType == 4 || examType == 8;
    }

    /**
     * Initialize static members of this class. These members are used for
     * showing drop down values in selection dialogs.
     */
    public static void loadResources(Context context) {
        // The value arrays come first because the maps below are built from them.
        genderValues = loadTranslatedArray(context, R.array.GenderValues);
        studyYearValues = loadTranslatedArray(context, R.array.StudyYearValues);
        studyFieldValues = loadTranslatedArray(context, R.array.StudyFieldValues);
        // Each key array must have no more entries than its value array, since the builders index
        // values by the key position.
        genderKeyNames = buildIdToNameMap(context, R.array.GenderKeys, genderValues);
        studyFieldKeyNames = buildIdToNameMap(context, R.array.StudyFieldKeys, studyFieldValues);
        studyYearKeyNames = buildIdToNameMap(context, R.array.StudyYearKeys, studyYearValues);
        // Reads the same key resources again so the reverse maps use the same position pairing.
        genderIds = buildNameToIdMap(context, R.array.GenderKeys, genderValues);
        studyFieldIds = buildNameToIdMap(context, R.array.StudyFieldKeys, studyFieldValues);
        studyYearIds = buildNameToIdMap(context, R.array.StudyYearKeys, studyYearValues);
        // Categories and provinces do not depend on the maps above, so their place in this order
        // is free.
        categories = buildCategories(context);
        provinces = context.getResources().getStringArray(R.array.Province);
        // These adds append to allLists without clearing it, and their order sets the province
        // index used by getProvinceCities and getCityIndex.
        allLists.add(context.getResources().getStringArray(R.array.azarbayejansharghi));
        allLists.add(context.getResources().getStringArray(R.array.azarbayejangharbi));
        allLists.add(context.getResources().getStringArray(R.array.ardebil));
        allLists.add(context.getResources().getStringArray(R.array.esfehan));
        allLists.add(context.getResources().getStringArray(R.array.alborz));
        allLists.add(context.getResources().getStringArray(R.array.ilam));
        allLists.add(context.getResources().getStringArray(R.array.bushehr));
        allLists.add(context.getResources().getStringArray(R.array.tehran));
        allLists.add(context.getResources().getStringArray(R.array.charmahal));
        allLists.add(context.getResources().getStringArray(R.array.khorasanJunubi));
        allLists.add(context.getResources().getStringArray(R.array.khorasanRazavi));
        allLists.add(context.getResources().getStringArray(R.array.khorasanShomali));
        allLists.add(context.getResources().getStringArray(R.array.khuzestan));
        allLists.add(context.getResources().getStringArray(R.array.zanjan));
        allLists.add(context.getResources().getStringArray(R.array.semnan));
        allLists.add(context.getResources().getStringArray(R.array.sistanbaluchestan));
        allLists.add(context.getResources().getStringArray(R.array.fars));
        allLists.add(context.getResources().getStringArray(R.array.qazvin));
        allLists.add(context.getResources().getStringArray(R.array.qom));
        allLists.add(context.getResources().getStringArray(R.array.kurdestan));
        allLists.add(context.getResources().getStringArray(R.array.kerman));
        allLists.add(context.getResources().getStringArray(R.array.kermanshah));
        allLists.add(context.getResources().getStringArray(R.array.kokiluyie));
        allLists.add(context.getResources().getStringArray(R.array.golestan));
        allLists.add(context.getResources().getStringArray(R.array.gilan));
        allLists.add(context.getResources().getStringArray(R.array.lorestan));
        allLists.add(context.getResources().getStringArray(R.array.mazandaran));
        allLists.add(context.getResources().getStringArray(R.array.markazi));
        allLists.add(context.getResources().getStringArray(R.array.hormozgan));
        allLists.add(context.getResources().getStringArray(R.array.hamedan));
        allLists.add(context.getResources().getStringArray(R.array.yazd));
        // One loop of 100 steps fills both arrays: i = 0 gives "1" and "1300", i = 30 gives "31"
        // and "1330", and from i = 31 only years are written, ending with "1399" at i = 99.
        int j = 1;
        for (int i = 0, k = 1300; k < 1400; i++, k++) {
            if (i < 31)
                dayNames[i] = String.valueOf(j++);
            yearNames[i] = String.valueOf(k);
        }
        // The arrays are added after the loop above has filled them.
        provinceCities = new ArrayList<>(3);
        provinceCities.add(dayNames);
        provinceCities.add(monthNames);
        provinceCities.add(yearNames);

        // colors for question answer states
        correctColor = context.getResources().getColor(R.color.KamanQuestionCorrect);
        noAnswerColor = context.getResources().getColor(R.color.KamanQuestionNoAnswer);
        wrongColor = context.getResources().getColor(R.color.KamanQuestionWrong);

        // Replaced rather than appended to, so each call rebuilds the exam list from the
        // resources.
        examPairs = new ArrayList<>();

        String[] examNames = context.getResources().getStringArray(R.array.ExamNames);
        int[] examIds = context.getResources().getIntArray(R.array.ExamIDs);
        // Pairs ids and names by position, so the id array needs at least as many entries as the
        // name array.
        for (int i = 0; i < examNames.length; i++)
            examPairs.add(new Pair(examIds[i], examNames[i]));
    }

    /**
     * Creates a map of categories from the category title and color resources.
     */
    protected static HashMap<Integer, Category> buildCategories(Context context) {
        // Keys are 0-based positions; three titles give keys 0, 1 and 2, each with the color at
        // the same position.
        HashMap<Integer, Category> categoryMap = new HashMap<>();
        String[] categoryTitles = context.getResources().getStringArray(R.array.CategoryTitles);
        String[] categoryTitleColors = context.getResources().getStringArray(R.array.CategoryColors);
        int counter = 0;
        for (String title : categoryTitles) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and a
            // color array shorter than the title array throws ArrayIndexOutOfBoundsException.
            categoryMap.put(counter,
                    new Category(counter, Localizer.localize(title), Color.parseColor(categoryTitleColors[counter])));
            counter++;
        }
        return categoryMap;
    }

    /**
     * General method for building a map from associated key and values arrays. The keys
     * come from an integer-array resource, the values from the given array.
     */
    protected static HashMap<Integer, String> buildIdToNameMap(Context context, int resource_id, String[] values) {
        // For duplicate keys, put keeps the value at the later position.
        HashMap<Integer, String> map = new HashMap<>();
        int[] keys = context.getResources().getIntArray(resource_id);
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    protected static HashMap<String, Integer> buildNameToIdMap(Context context, int resource_id, String[] values) {
        HashMap<String, Integer> map = new HashMap<>();
        int[] keys = context.getResources().getIntArray(resource_id);
        // Here the names are the keys, so a repeated name keeps the id from its later position.
        for (int i = 0; i < keys.length; i++) {
            map.put(values[i], keys[i]);
        }
        return map;
    }

    /**
     * Generates an array of localized values of a string-array resource. The method
     * passes all the values one by one to the localizer.
     */
    protected static String[] loadTranslatedArray(Context context, int resource_id) {
        // Localizes the array returned by getStringArray in place and returns that same array.
        String[] values = context.getResources().getStringArray(resource_id);
        for (int i = 0; i < values.length; i++) {
            values[i] = Localizer.localize(values[i]);
        }
        return values;
    }

    /**
     * Checks the associated index of a string in general string array
     */
    protected static int indexOfValue(String value, String[] array) {
        // Compares with rep.equals(value), so a null value matches nothing and falls through to 0.
        int index = 0;
        for (String rep : array) {
            if (rep.equals(value))
                return index;
            index += 1;
        }
        // A miss returns 0, the same as a match at the first position.
        return 0;
    }
}
