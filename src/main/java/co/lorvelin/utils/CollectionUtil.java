/*
 * Small list helpers: building growable lists, taking set differences, comparing lists without
 * regard to order, and parsing comma-separated shorts.
 */
package co.lorvelin.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CollectionUtil {
    public static <E> List<E> toList(E... elements) {
        // Copying into an ArrayList gives a list that, unlike Arrays.asList, can grow and shrink.
        return new ArrayList<E>(Arrays.asList(elements));
    }

    public static List<Integer> getElementNotInAnotherList(List<Integer> mainlist, List<Integer> sublist) {
        ArrayList<Integer> mainArrayList = new ArrayList<Integer>(mainlist);
        // removeAll drops every copy of any value in sublist, so [1,2,2,3] minus [2] gives [1,3].
        // The caller's mainlist is not changed.
        mainArrayList.removeAll(sublist);
        return mainArrayList;
    }

    public static List<Long> getElementNotInAnotherListLong(List<Long> mainlist, List<Long> sublist) {
        ArrayList<Long> mainArrayList = new ArrayList<Long>(mainlist);
        mainArrayList.removeAll(sublist);
        return mainArrayList;
    }

    public static <T> boolean listEqualsNoOrder(List<T> list1, List<T> list2) {
        // Comparing sets ignores both order and repeat counts, so [1,1,2] counts as equal to
        // [2,1].
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }

    public static List<Short> toList(String array) {
        List<Short> result = new ArrayList<Short>();
        // Each token goes to new Short, so a space or an empty token throws NumberFormatException.
        // "1,2" gives [1,2], but "1, 2" fails.
        for (String string : array.split(",")) {
            result.add(new Short(string));
        }
        return result;
    }
}
