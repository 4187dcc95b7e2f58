/*
 * Comparator for profile validities: nulls first, then by the ordinal of the validity kind, then
 * by the end of the validity period.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;

import java.util.Comparator;

/**
 * Orders profile validities by kind, then by end of the validity period; null sorts first.
 */
public class ProfileValidityComparator implements Comparator<ProfileValidityData> {

    public int compare(final ProfileValidityData first, final ProfileValidityData second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        // A null kind maps to -1, so it sorts before every constant, whose ordinals start at 0.
        final int kind = Integer.compare(ordinal(first.getProfileValidityKind()), ordinal(second.getProfileValidityKind()));
        if (kind != 0) {
            return kind;
        }
        // A null end counts as time -1, so it sorts before any end at or after the epoch; it ties
        // with an end whose time is exactly -1.
        return Long.compare(first.getValidityPeriodEnd() == null ? -1 : first.getValidityPeriodEnd().getTime(),
                second.getValidityPeriodEnd() == null ? -1 : second.getValidityPeriodEnd().getTime());
    }

    private static int ordinal(final Enum<?> kind) {
        // Any enum type works here, since only ordinal() is read.
        return kind == null ? -1 : kind.ordinal();
    }
}
