/*
 * Answers medal checks against the campaigns stored in AocGame.previousCampaigns.
 * hasAnyOfTheMedals stops at the first medal hasMedal finds, and returns false for an empty array.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

class PreviousCampaigns {
    Array<CampaignState> previousCampaigns = new Array<>();

    static boolean hasAnyOfTheMedals(int[] medalsToCheck) {
        for (int thisMedal : medalsToCheck) {
            if (hasMedal(thisMedal)) {
                return true;
            }
        }
        return false;
    }

    static boolean hasMedal(int medalType) {

        // Medal 8 is answered from AocGame.ownsEnhanced alone, whatever the stored campaigns hold.
        if (medalType == 8) {
            return AocGame.ownsEnhanced;
        }

        if (AocGame.previousCampaigns == null || AocGame.previousCampaigns.previousCampaigns == null || AocGame.previousCampaigns.previousCampaigns.size <= 0) {
            return false;
        }

        for (CampaignState thisCampaignState : AocGame.previousCampaigns.previousCampaigns) {
            // Passing false makes contains compare with equals rather than identity.
            if (thisCampaignState.medals.contains(medalType, false)) {
                return true;
            }
        }
        return false;
    }
}
