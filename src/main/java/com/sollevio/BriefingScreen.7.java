package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Briefing screen built from FormPage sheets. Buying upgrades and choosing an aircraft here change
 * AocGame.campaignState directly.
 */
public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {
    static final com.badlogic.gdx.t.b_2 RED_TINT = new com.badlogic.gdx.t.b_2(0.75f, 0f, 0f, 1f);
    /**
     * These statics are shared by every instance and written only by the pageType 5 layout, so the
     * last such layout sets them.
     */
    static float columnWidth;
    static float columnX;
    static float columnTopY;
    private final AocGame game;
    private com.badlogic.gdx.x.a.h stage;
    private com.badlogic.gdx.utils.w0.c_2 skin;
    private com.badlogic.gdx.t.j camera;
    private float animTime = 0f;
    private int ourResolveLoss;
    private int theirResolveLoss;
    private int requisitionPoints;
    private int dayCount;
    private Group rootGroup;
    /**
     * The music is loaded as soon as the screen object is built, before any page exists.
     */
    private com.badlogic.gdx.r.a_2 midlevelMusic = Gdx.audio.b(Gdx.files.b("sounds/midlevel.mp3"));

    private Label.LabelStyle blackTextStyle;
    private Label.LabelStyle bodyFont;
    private Label.LabelStyle activeFont;
    private Label.LabelStyle fadeOverlay;
    private Label.LabelStyle bodyStyle;
    private Label.LabelStyle headerStyle;
    private Label.LabelStyle titleStyle;
    private com.badlogic.gdx.graphics.g2d.c_2 headerFont;
    private com.badlogic.gdx.graphics.g2d.c_2 bodyFont2;
    private TextureAtlas atlas;
    private Label bodyLabel;
    private Label messageLabel;
    private Label captionLabel;
    private Label articleLabel;
    private Label authorizedLabel;
    private Label restrictedLabel;
    private Label bottomBannerHolder;
    /**
     * Replaced by a new Group on every pageType 5 layout.
     */
    private Group notAuthorizedGroupHolder = new Group();

    /**
     * One sheet of the briefing. pageType picks the layout branch: 8 and 9 show plain text, 6 is
     * the 108/A requisition form with upgrade checkboxes, 5 is the 22C/A equipment form with
     * aircraft lists, 0 shows a title with body text, and 2 is the after-action report.
     */
    private class FormPage {
        float scale = 1f, minScale = 0.9f, maxScale = 1.5f,
                offsetX = 0f, offsetY = 0f,
                viewportWidth, viewportHeight, marginX, marginY, sheetWidth, sheetHeight, minOffsetX = -1200f, maxOffsetX = 1200f;
        boolean locked = false, highlighted = false, selected = false;
        int pageType = 0, pageIndex = 0;
        float fadeAlpha = 0f;
        Image sheet;
        float lineSpacing = 1.1f;
        String bodyText = "";
        String titleText = "";
        Label headerText;
        Label contentLabel;
        Label footerText;
        float headerHeight, footerHeight, gutter, edgeInset = 0f;
        Image logoPanel = new Image();
        Group content = new Group();

        /**
         * Rebuilds this page's actors and then recomputes scale. Pages of type 5 and 6 are laid
         * out again after each click on their rows, so this must be safe to call repeatedly. Any
         * random stamp offsets are drawn fresh each time.
         */
        void layout(boolean firstTime) {

            Label dateLabel, formTitleText;
            // Both values are fractions of sheet.x(). With sheet.x() = 1000, sepWidth is 43.3 and
            // headerWidth is 908.
            float sepWidth = .0433f * sheet.x();
            float headerWidth = .908f * sheet.x();

            if (pageType == 8) {
                content.H();
                content.b(sheet);
                contentLabel = new Label(bodyText, bodyFont);
                contentLabel.j(lineSpacing);
                contentLabel.c(true);
                contentLabel.b(12);
                contentLabel.g(sheet.x() - edgeInset * 2f);
                contentLabel.b(edgeInset, sheet.n() - contentLabel.d() - edgeInset);
                content.b(contentLabel);
            }
            if (pageType == 9) {
                content.H();
                content.b(sheet);
                contentLabel = new Label(bodyText, bodyFont);
                contentLabel.j(lineSpacing);
                contentLabel.c(true);
                contentLabel.b(12);
                contentLabel.g(sheet.x() - edgeInset * 2f);
                contentLabel.b(edgeInset, sheet.n() - contentLabel.d() - edgeInset);
                content.b(contentLabel);
            }
            if (pageType == 6) {
                content.H();
                content.b(sheet);
                logoPanel.g(.19f * sheet.x());
                logoPanel.c(logoPanel.d() * (logoPanel.x() / logoPanel.c()));
                logoPanel.b(edgeInset, sheet.n() - edgeInset - logoPanel.n() - 4f);
                content.b(logoPanel);

                Label formHeaderText = new Label("HIGH COMMAND\nROYAL LOGISTICS CORPS" +
                        "\n\nFORM 108/A\nREQUISITION/TRANSFER", blackTextStyle);
                formHeaderText.j(lineSpacing);
                formHeaderText.c(true);
                formHeaderText.b(12);
                formHeaderText.g(sheet.x() * .3f);
                formHeaderText.b(sheet.x() * .3f, sheet.n() - formHeaderText.d() - edgeInset);
                content.b(formHeaderText);

                formTitleText = new Label("ORDER NO.:" +
                        "\n\nDATE:\n\nUNIT:", blackTextStyle);
                formTitleText.j(lineSpacing);
                formTitleText.c(true);
                formTitleText.b(12);
                formTitleText.g(sheet.x() * .33f - edgeInset);
                formTitleText.b(sheet.x() * .66f, sheet.n() - formTitleText.d() - edgeInset);
                content.b(formTitleText);

                // GregorianCalendar months start at zero, so this is 16 March 1941, moved forward
                // by dayCount days. With dayCount = 20 the "yyyy/M/d" text is 1941/4/5.
                GregorianCalendar gregorianCalendar = new GregorianCalendar(1941, 2, 16);
                gregorianCalendar.add(Calendar.DATE, dayCount);
                SimpleDateFormat pickerFormat = new SimpleDateFormat("yyyy/M/d", Locale.UK);

                // The order number follows dayCount. Day 3 gives Q-41/50.
                Label orderNoLabel = new Label("Q-41/" + (dayCount + 47), bodyFont);
                orderNoLabel.j(lineSpacing);
                orderNoLabel.b(12);
                orderNoLabel.b(formTitleText.y() + sheet.x() * .128f, formTitleText.z() + formTitleText.d() - orderNoLabel.n());
                content.b(orderNoLabel);

                String date = pickerFormat.format(gregorianCalendar.getTime()).toUpperCase(Locale.UK);
                dateLabel = new Label(date, bodyFont);
                dateLabel.j(lineSpacing);
                dateLabel.b(12);
                dateLabel.b(formTitleText.y() + sheet.x() * .074f, orderNoLabel.z() - sheet.n() * .03f);
                content.b(dateLabel);

                Label unitLabel = new Label("75th Wg / 21st Sqn", bodyFont);
                unitLabel.j(lineSpacing);
                unitLabel.b(12);
                unitLabel.b(formTitleText.y() + sheet.x() * .065f, dateLabel.z() - sheet.n() * .031f);
                content.b(unitLabel);

                Actor hDivider = new Image(new TextureRegionDrawable(atlas.a("hline")));
                hDivider.c(hDivider.n() * 1.4f);
                hDivider.g(headerWidth);
                hDivider.c(1f, 1f, 1f, 0.98f);
                hDivider.b(sepWidth, unitLabel.z() - sheet.n() * .025f);
                content.b(hDivider);

                Label reqNoteText =
                        new Label("After reviewing your unit's and operational requirements, OKAF High Command has authorized the following upgrades, conditional on the available requisition points (" + AocGame.campaignState.requisitionPoints + "): "
                                , bodyFont);
                reqNoteText.c(true);
                reqNoteText.j(lineSpacing);
                reqNoteText.g(sheet.x() - edgeInset * 2f);
                reqNoteText.b(12);
                reqNoteText.b(edgeInset, hDivider.z() - reqNoteText.d() - sheet.n() * .025f);
                content.b(reqNoteText);

                // Upgrade rows are rebuilt from scratch on every layout, so medalList holds only
                // this layout's rows.
                medalList = new Array<>();
                Array<Integer> availableUpgrades = buildAvailableUpgrades();
                if (availableUpgrades.size > 0) {
                    for (int i = 0; i < availableUpgrades.size; i++) {
                        // No more than six upgrade rows are built (i from 0 to 5). Any further
                        // available upgrades are not shown.
                        if (i > 5) break;

                        OptionRow btn = new OptionRow();
                        final OptionRow b0 = btn;
                        b0.key = availableUpgrades.get(i);
                        b0.checkbox = new Image(new TextureRegionDrawable(atlas.a("checkbox")));
                        b0.checkbox.g(sheet.x() * .05f);
                        b0.checkbox.c(b0.checkbox.x());
                        b0.checkbox.c(0f, 0f, 0f, 0.75f);
                        // Each row sits checkbox.n() * 3 below the previous one. The first row
                        // starts sheet.n() * .07 under reqNoteText.
                        b0.checkbox.b(edgeInset, reqNoteText.z() - sheet.n() * .07f - (b0.checkbox.n() * 3f * i));
                        b0.group.b(b0.checkbox);
                        b0.checkmark = new Image(new TextureRegionDrawable(atlas.a("checkmark")));
                        b0.checkmark.c(b0.checkbox.x(), b0.checkbox.n());
                        b0.checkmark.c(0f, 0f, 0f, 0.85f);
                        b0.checkmark.b(false);
                        b0.checkmark.b(b0.checkbox.y(), b0.checkbox.z());
                        b0.group.b(b0.checkmark);
                        // Every value in availableUpgrades indexes upgradeNames, upgradeCosts and
                        // upgradeDescriptions, so it must be in range for all three.
                        String mName =
                                AirTarget.upgradeNames[availableUpgrades.get(i)] + " (" + AirTarget.upgradeCosts[availableUpgrades.get(i)] + " requisition points)";
                        String mDesc = mName + "\n-----------------------------------------------------\n"
                                + AirTarget.upgradeDescriptions[availableUpgrades.get(i)];
                        b0.label = new Label(mDesc, bodyFont);
                        b0.label.j(lineSpacing);
                        b0.label.c(true);
                        b0.label.b(12);
                        // The label starts checkbox.x() * 1.33 past the checkbox. With
                        // checkbox.x() = 50 that is 66.5.
                        b0.label.g(sheet.x() - edgeInset * 1f - (b0.checkbox.y() + b0.checkbox.x() * 1.33f));
                        b0.label.b(b0.checkbox.y() + b0.checkbox.x() * 1.33f, b0.checkbox.z() + b0.checkbox.n() - b0.label.d() + 6f);
                        b0.group.b(b0.label);

                        // selectedAircraftType indexes both typeShortNames and upgradeBlockers, so
                        // it must be valid for both.
                        b0.incompatibleLabel = new Label("incompatible w/" + AirTarget.typeShortNames[AocGame.campaignState.selectedAircraftType], fadeOverlay);
                        b0.incompatibleLabel.j(lineSpacing);
                        b0.incompatibleLabel.b(12);

                        // Stamp-like placement: slightly jittered position and tilt
                        Group incompatibleGroup = new Group();
                        // With AocGame.padding = 20, the x jitter falls in [-10, 10] and the y
                        // shift in [-30, -15].
                        incompatibleGroup.b(b0.label.y() + b0.label.x() - b0.incompatibleLabel.x()
                                        + MathUtils.random(-AocGame.padding, AocGame.padding) / 2f,
                                b0.checkbox.z() + b0.incompatibleLabel.n()
                                        + MathUtils.random(-AocGame.padding * 1.5f,
                                        -AocGame.padding * 0.75f) / 1f);
                        incompatibleGroup.b(b0.incompatibleLabel);
                        incompatibleGroup.c(b0.incompatibleLabel.x(), b0.incompatibleLabel.n());
                        incompatibleGroup.a(incompatibleGroup.x() / 2f, incompatibleGroup.n() / 2f);
                        // MathUtils.random with int arguments returns a whole number from 0 to 10
                        // inclusive.
                        incompatibleGroup.e(MathUtils.random(0, 10));
                        boolean isIncompatible = false;
                        // The stamp is attached only when this upgrade appears in the blocker list
                        // of the currently selected aircraft type. An empty list means no upgrade
                        // is stamped.
                        if (AirTarget.upgradeBlockers[AocGame.campaignState.selectedAircraftType].length > 0) {
                            for (int j = 0; j < AirTarget.upgradeBlockers[AocGame.campaignState.selectedAircraftType].length; j++) {
                                if (AirTarget.upgradeBlockers[AocGame.campaignState.selectedAircraftType][j] == availableUpgrades.get(i)) {
                                    isIncompatible = true;
                                    break;
                                }
                            }
                        }
                        if (isIncompatible) {
                            b0.group.b(incompatibleGroup);
                        }

                        b0.highlight = new Image(new TextureRegionDrawable(atlas.a("white")));
                        // The highlight is sized at 1.4 times the checkbox and moved back by 0.2
                        // times it, so it overhangs equally on both sides. A 50 checkbox gives 70,
                        // with 10 of overhang each way.
                        b0.highlight.c(b0.checkbox.x() * 1.4f, b0.checkbox.n() * 1.4f);
                        b0.highlight.c(1f, 0f, 0f, 0f);
                        b0.highlight.b(b0.checkbox.y() - b0.checkbox.x() * 0.2f, b0.checkbox.z() - b0.checkbox.n() * 0.2f);
                        b0.highlight.b(new ClickListener() {
                            boolean pressed = false, hovered = false;

                            @Override
                            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                                // Returning true keeps this listener on the press, so the release
                                // below still arrives. The row shows (1,0,1,0) while pressed and
                                // (1,0,0,0) otherwise.
                                pressed = true;
                                hovered = true;
                                b0.highlight.c(1f, 0f, 1f, 0f);

                                return true;
                            }

                            @Override
                            public void b(InputEvent event, float x, float y, int pointer, Actor toActor) {
                                // The pressed look is dropped only for a press that began on this
                                // row. Leaving the row also clears hovered, which cancels the
                                // action on release.
                                if (pressed) {
                                    b0.highlight.c(1f, 0f, 0f, 0f);
                                }
                                hovered = false;
                                super.b(event, x, y, pointer, toActor);
                            }

                            @Override
                            public void a(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                                if (pressed) {
                                    b0.highlight.c(1f, 0f, 1f, 0f);
                                }
                                hovered = true;
                                super.a(event, x, y, pointer, fromActor);
                            }

                            @Override
                            public void b(InputEvent event, float x, float y, int pointer, int button) {
                                pressed = false;
                                b0.highlight.c(1f, 0f, 0f, 0f);
                                // Nothing happens unless the release lands while the pointer is
                                // still over the row and the row is not disabled.
                                if (hovered && !b0.disabled) {
                                    if (!b0.checked) {
                                        // Purchase happens only if the upgrade is neither
                                        // provisional nor owned, so a repeat click never charges
                                        // twice.
                                        if (!AocGame.campaignState.provisionallyOwnedUpgrades.contains(b0.key, false) && !AocGame.campaignState.ownedUpgrades.contains(b0.key, false)) {
                                            // Buy!
                                            AocGame.campaignState.provisionallyOwnedUpgrades.add(b0.key);
                                            // Upgrades that bring a new aircraft type also select that type
                                            if (b0.key == 9) {
                                                // aircraftType stores the selection from before this
                                                // switch, so a later sale can return to it. It holds
                                                // only the most recent such selection.
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(4, false) && !AocGame.campaignState.ownedPlaneTypes.contains(4, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(4);
                                                    AocGame.campaignState.selectedAircraftType = 4;
                                                }
                                            }
                                            if (b0.key == 10) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(3, false) && !AocGame.campaignState.ownedPlaneTypes.contains(3, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(3);
                                                    AocGame.campaignState.selectedAircraftType = 3;
                                                }
                                            }
                                            if (b0.key == 11) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(7, false) && !AocGame.campaignState.ownedPlaneTypes.contains(7, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(7);
                                                    AocGame.campaignState.selectedAircraftType = 7;
                                                }
                                            }
                                            if (b0.key == 13) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(8, false) && !AocGame.campaignState.ownedPlaneTypes.contains(8, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(8);
                                                    AocGame.campaignState.selectedAircraftType = 8;
                                                }
                                            }
                                            if (b0.key == 17) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(11, false) && !AocGame.campaignState.ownedPlaneTypes.contains(11, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(11);
                                                    AocGame.campaignState.selectedAircraftType = 11;
                                                }
                                            }
                                            if (b0.key == 12) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(1, false) && !AocGame.campaignState.ownedPlaneTypes.contains(1, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(1);
                                                    AocGame.campaignState.selectedAircraftType = 1;
                                                }
                                            }
                                            if (b0.key == 15) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(9, false) && !AocGame.campaignState.ownedPlaneTypes.contains(9, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(9);
                                                    AocGame.campaignState.selectedAircraftType = 9;
                                                }
                                            }
                                            if (b0.key == 16) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(10, false) && !AocGame.campaignState.ownedPlaneTypes.contains(10, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(10);
                                                    AocGame.campaignState.selectedAircraftType = 10;
                                                }
                                            }
                                            if (b0.key == 18) {
                                                if (!AocGame.campaignState.provisionallyOwnedPlanes.contains(12, false) && !AocGame.campaignState.ownedPlaneTypes.contains(12, false)) {
                                                    aircraftType = AocGame.campaignState.selectedAircraftType;
                                                    AocGame.campaignState.provisionallyOwnedPlanes.add(12);
                                                    AocGame.campaignState.selectedAircraftType = 12;
                                                }
                                            }
                                            // provisionalRequisitionPoints grows by the cost of
                                            // each provisional purchase. The sale branch subtracts
                                            // the same amount.
                                            AocGame.campaignState.provisionalRequisitionPoints += AirTarget.upgradeCosts[b0.key];
                                        }
                                    } else {
                                        // Sell!
                                        do {
                                            // Every copy of the key is removed, and each removal
                                            // that succeeds deducts the cost once, so the total
                                            // stays in step with the list. The false argument
                                            // compares with equals, so boxed Integer keys match by
                                            // value.
                                            if (AocGame.campaignState.provisionallyOwnedUpgrades.removeValue(b0.key, false)) {
                                                AocGame.campaignState.provisionalRequisitionPoints -= AirTarget.upgradeCosts[b0.key];
                                            }
                                        } while (AocGame.campaignState.provisionallyOwnedUpgrades.contains(b0.key, false));
                                        // The key-to-type pairs here must mirror the buy branch
                                        // (9→4, 10→3, 11→7, 13→8, 12→1, 17→11, 15→9, 16→10,
                                        // 18→12). Otherwise a sold upgrade leaves its aircraft
                                        // behind.
                                        if (b0.key == 9) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(4, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(4, false));
                                        }
                                        if (b0.key == 10) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(3, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(3, false));
                                        }
                                        if (b0.key == 11) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(7, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(7, false));
                                        }
                                        if (b0.key == 13) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(8, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(8, false));
                                        }
                                        if (b0.key == 12) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(1, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(1, false));
                                        }
                                        if (b0.key == 17) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(11, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(11, false));
                                        }
                                        if (b0.key == 15) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(9, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(9, false));
                                        }
                                        if (b0.key == 16) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(10, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(10, false));
                                        }
                                        if (b0.key == 18) {
                                            do {
                                                AocGame.campaignState.provisionallyOwnedPlanes.removeValue(12, false);
                                            } while (AocGame.campaignState.provisionallyOwnedPlanes.contains(12, false));
                                        }
                                        // This runs only when the selected type has lost all
                                        // ownership. Selection then returns to the stored
                                        // aircraftType if that is still owned or provisional and
                                        // differs from the current type; otherwise it falls back
                                        // to type 4.
                                        if (!AocGame.campaignState.ownedPlaneTypes.contains(AocGame.campaignState.selectedAircraftType, false) && !AocGame.campaignState.provisionallyOwnedPlanes.contains(AocGame.campaignState.selectedAircraftType, false)) {
                                            if ((AocGame.campaignState.selectedAircraftType != aircraftType && (AocGame.campaignState.ownedPlaneTypes.contains(aircraftType, false) || AocGame.campaignState.provisionallyOwnedPlanes.contains(aircraftType, false)))) {
                                                AocGame.campaignState.selectedAircraftType = aircraftType;
                                            } else {
                                                AocGame.campaignState.selectedAircraftType = 4;
                                            }

                                        }
                                    }
                                    // Type 5 lists owned upgrades and aircraft, and type 6 shows
                                    // the stamps, so both are rebuilt after any change.
                                    refreshUpgradeButtons();
                                    for (int i = 0; i < pages.size; i++) {
                                        if (pages.get(i).pageType == 5 || pages.get(i).pageType == 6) {
                                            pages.get(i).layout(true);
                                        }
                                    }
                                    for (int i = 0; i < pages.size; i++) {
                                        if (pages.get(i).pageType == 5) {
                                            pages.get(i).selected = true;
                                            pages.get(i).highlighted = false;
                                            // The return ends the handler after the first type 5
                                            // page is marked selected.
                                            return;
                                        }
                                    }
                                }
                            }
                        });
                        b0.group.b(b0.highlight);
                        medalList.add(b0);
                        content.b(b0.group);
                    }
                }

                refreshUpgradeButtons();
            }
            if (pageType == 5) {
                content.H();
                content.b(sheet);
                logoPanel.g(.24f * sheet.x());
                logoPanel.c(logoPanel.d() * (logoPanel.x() / logoPanel.c()));
                logoPanel.b(sheet.x() - logoPanel.x() - edgeInset, sheet.n() - edgeInset - logoPanel.n());
                content.b(logoPanel);
                formTitleText = new Label("FORM 22C/A\nEQUIPMENT ASSIGNMENT\n" +
                        "\nORDER NO.:\n" +
                        "\nUNIT:", blackTextStyle);
                formTitleText.j(lineSpacing);
                formTitleText.c(true);
                formTitleText.b(12);
                formTitleText.g(sheet.x() - edgeInset * 2f);
                formTitleText.b(edgeInset, sheet.n() - formTitleText.d() - edgeInset);
                content.b(formTitleText);

                GregorianCalendar gregorianCalendar = new GregorianCalendar(1941, 2, 16);
                gregorianCalendar.add(Calendar.DATE, dayCount);
                SimpleDateFormat pickerFormat = new SimpleDateFormat("yyyy/M/d", Locale.UK);

                Label orderNoLabel = new Label("S-41/" + (dayCount + 64), bodyFont);
                orderNoLabel.j(lineSpacing);
                orderNoLabel.b(12);
                orderNoLabel.b(sheet.x() * .205f, sheet.n() * .881f);
                content.b(orderNoLabel);

                Label unitLabel = new Label("75th Wg / 21st Sqn", bodyFont);
                unitLabel.j(lineSpacing);
                unitLabel.b(12);
                unitLabel.b(sheet.x() * .147f, sheet.n() * .851f);
                content.b(unitLabel);

                Actor hDivider = new Image(new TextureRegionDrawable(atlas.a("hline")));
                hDivider.c(hDivider.n() * 1.4f);
                hDivider.g(headerWidth);
                hDivider.c(1f, 1f, 1f, 0.98f);
                hDivider.b(sepWidth, sheet.n() * .821f);
                content.b(hDivider);

                Actor vDivider = new Image(new TextureRegionDrawable(atlas.a("hline")));
                vDivider.c(vDivider.n() * 1.4f);
                vDivider.g(.3f * sheet.x() - sepWidth);
                vDivider.c(1f, 1f, 1f, 0.98f);
                vDivider.b(sepWidth, hDivider.z() - sheet.n() * .04f);
                content.b(vDivider);

                Actor v2Divider = new Image(new TextureRegionDrawable(atlas.a("hline")));
                v2Divider.c(v2Divider.n() * 1.4f);
                // This evaluates to 0.65 * sheet.x(), which is 650 for a sheet.x() of 1000.
                v2Divider.g(.9f * sheet.x() - .3f * sheet.x() + sheet.x() * .025f * 2f);
                v2Divider.c(1f, 1f, 1f, 0.98f);
                v2Divider.b(.3f * sheet.x(), sheet.n() * .27f);
                content.b(v2Divider);

                Actor vVDivider = new Image(new TextureRegionDrawable(atlas.a("hline")));
                vVDivider.c(vVDivider.n() * 1.4f);
                vVDivider.g(hDivider.z() - vDivider.z());
                vVDivider.g(hDivider.z() - sheet.n() * .0283f - 6f);
                vVDivider.e(90f);
                vVDivider.c(1f, 1f, 1f, 0.98f);
                vVDivider.b(vVDivider.n() / 2f + .3f * sheet.x(), sheet.n() * .0283f + 8f);
                content.b(vVDivider);

                Label availableLabel = new Label("AVAILABLE", bodyFont);
                availableLabel.j(lineSpacing);
                availableLabel.b(12);
                availableLabel.b(edgeInset, hDivider.z() - sheet.n() * .0283f);
                content.b(availableLabel);

                // With sheet.x() = 1000, columnWidth is 600.
                columnWidth = .9f * sheet.x() - .3f * sheet.x();
                columnX = vVDivider.y() + vVDivider.n() + sheet.x() * .025f;
                columnTopY = hDivider.z() - hDivider.n() - sheet.x() * .025f;

                bottomBannerHolder = new Label("Not authorized for deployment!" +
                        "\nFill out a 108/A!", fadeOverlay);
                bottomBannerHolder.j(1.25f);
                bottomBannerHolder.b(4);
                notAuthorizedGroupHolder = new Group();
                notAuthorizedGroupHolder.b(bottomBannerHolder);
                content.b(notAuthorizedGroupHolder);
                notAuthorizedGroupHolder.b(15f);

                authorizedLabel = new Label("--", bodyFont);
                authorizedLabel.g(columnWidth);
                authorizedLabel.c(true);
                authorizedLabel.b(4);
                authorizedLabel.b(columnX, hDivider.z() - hDivider.n());
                authorizedLabel.i(columnTopY - authorizedLabel.d());
                content.b(authorizedLabel);

                restrictedLabel = new Label("--", bodyFont);
                restrictedLabel.g(columnWidth);
                restrictedLabel.c(true);
                restrictedLabel.b(12);
                restrictedLabel.b(columnX, hDivider.z() - hDivider.n());
                content.b(restrictedLabel);

                buttons = new Array<>();
                final Array<Integer> ownedPlaneTypes = new Array<>();
                // The local ownedPlaneTypes holds every combat-capable type plus any type the
                // campaign owns. It is a candidate list, not only owned types.
                for (int i = 0; i < AirTarget.isCombatCapable.length; i++) {
                    if (AirTarget.isCombatCapable[i] || AocGame.campaignState.ownedPlaneTypes.contains(i, false))
                        ownedPlaneTypes.add(i);
                }

                float posY = vDivider.z() - sheet.n() * .05f;

                Array<OptionRow> planeList = new Array<>();
                // Rows follow AirTarget.airTargetOrder. Candidates missing from that order get no
                // row.
                for (int i = 0; i < AirTarget.airTargetOrder.length; i++) {
                    for (int j = 0; j < ownedPlaneTypes.size; j++) {
                        if (ownedPlaneTypes.get(j) == AirTarget.airTargetOrder[i]) {
                            OptionRow b0 = new OptionRow();
                            if (AocGame.campaignState.provisionallyOwnedPlanes.contains(ownedPlaneTypes.get(j), false)
                                    || AocGame.campaignState.ownedPlaneTypes.contains(ownedPlaneTypes.get(j), false)) b0.owned = true;
                            b0.planeType = ownedPlaneTypes.get(j);
                            // key is an index into the local ownedPlaneTypes, not a plane type.
                            // The click handler maps it back with ownedPlaneTypes.get(b0.key).
                            b0.key = j;
                            planeList.add(b0);
                        }
                    }
                }

                float lastRowY = posY;
                int ownedPlaneTypeCount = 0;
                for (final OptionRow b0 : planeList) {
                    // Only owned or provisionally owned types go in the available list. The rest
                    // are built in the restricted loop below.
                    if (!b0.owned) continue;
                    ownedPlaneTypeCount++;
                    float posX = availableLabel.y();

                    b0.checkbox = new Image(new TextureRegionDrawable(atlas.a("checkbox")));
                    b0.checkbox.g(sheet.x() * .05f);
                    b0.checkbox.c(b0.checkbox.x());
                    b0.checkbox.c(0f, 0f, 0f, 0.75f);
                    // Available rows stack downward from posY, each checkbox.n() * 1.4 below the
                    // last.
                    b0.checkbox.b(posX, posY - b0.checkbox.n() * 1.4f * (ownedPlaneTypeCount - 1));
                    b0.group.b(b0.checkbox);
                    b0.checkmark = new Image(new TextureRegionDrawable(atlas.a("checkmark")));
                    b0.checkmark.c(b0.checkbox.x(), b0.checkbox.n());
                    b0.checkmark.c(0f, 0f, 0f, 0.85f);
                    b0.checkmark.b(false);
                    b0.checkmark.b(b0.checkbox.y(), b0.checkbox.z());
                    b0.group.b(b0.checkmark);

                    String mName = AirTarget.typeShortNames[b0.planeType].replace("Reg.", "\nReg.");
                    b0.label = new Label(mName, bodyFont);
                    b0.label.j(lineSpacing);
                    b0.label.c(true);
                    b0.label.b(12);
                    b0.label.g(sheet.x() * .33f);
                    b0.label.b(b0.checkbox.y() + b0.checkbox.x() * 1.33f, b0.checkbox.z() + b0.checkbox.n() / 2f - b0.label.d() / 2f);
                    b0.group.b(b0.label);

                    b0.highlight = new Image(new TextureRegionDrawable(atlas.a("white")));
                    b0.highlight.c(b0.checkbox.x() * 1.4f, b0.checkbox.n() * 1.4f);
                    b0.highlight.c(1f, 0f, 0f, 0f);
                    b0.highlight.b(b0.checkbox.y() - b0.checkbox.x() * 0.2f, b0.checkbox.z() - b0.checkbox.n() * 0.2f);
                    // Records the last available row so the restricted section can start beneath
                    // it.
                    lastRowY = b0.highlight.z();
                    b0.highlight.b(new ClickListener() {
                        boolean pressed = false, hovered = false;

                        @Override
                        public boolean a(InputEvent event, float x, float y, int pointer,
                                         int button) {
                            pressed = true;
                            hovered = true;
                            b0.highlight.c(1f, 0f, 1f, 0f);

                            return true;
                        }

                        @Override
                        public void b(InputEvent event, float x, float y, int pointer, Actor toActor) {
                            if (pressed) {
                                b0.highlight.c(1f, 0f, 0f, 0f);
                            }
                            hovered = false;
                            super.b(event, x, y, pointer, toActor);
                        }

                        @Override
                        public void a(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                            if (pressed) {
                                b0.highlight.c(1f, 0f, 1f, 0f);
                            }
                            hovered = true;
                            super.a(event, x, y, pointer, fromActor);
                        }

                        @Override
                        public void b(InputEvent event, float x, float y, int pointer, int button) {
                            pressed = false;
                            b0.highlight.c(1f, 0f, 0f, 0f);
                            // Clicking an unchecked row selects that type. Clicking the checked
                            // row only opens its details.
                            if (hovered && !b0.disabled && !b0.checked) {
                                AocGame.campaignState.selectedAircraftType = ownedPlaneTypes.get(b0.key);
                                // Squadron states are rebuilt only when a level state exists.
                                if (AocGame.levelState != null) createSquadronStates(AocGame.levelState);
                                refreshPlaneButtons();
                                // Type 6 pages are laid out again because their incompatibility
                                // stamps depend on the selected type.
                                for (int i = 0; i < pages.size; i++) {
                                    if (pages.get(i).pageType == 6) {
                                        pages.get(i).layout(true);
                                    }
                                }
                            } else if (hovered && !b0.disabled) showPlaneDetails(b0.planeType);
                        }
                    });
                    // This runs once per available row, so with at least one row a type at or
                    // below zero is replaced by 4.
                    if (AocGame.campaignState.selectedAircraftType <= 0) {
                        AocGame.campaignState.selectedAircraftType = 4;
                    }
                    b0.group.b(b0.highlight);
                    buttons.add(b0);
                    content.b(b0.group);
                }

                int num = planeList.size;

                availableLabel.b(edgeInset, hDivider.z() - sheet.n() * .0283f);

                Actor vHDivider = new Image(new TextureRegionDrawable(atlas.a("hline")));
                vHDivider.c(hDivider.n());
                vHDivider.g(vDivider.x());
                vHDivider.c(1f, 1f, 1f, 0.98f);
                vHDivider.b(sepWidth, lastRowY - sheet.x() * .05f);
                // The restricted dividers and header are added only when at least one listed type
                // is not owned.
                if (ownedPlaneTypeCount < planeList.size) content.b(vHDivider);

                Actor vHDivider2 = new Image(new TextureRegionDrawable(atlas.a("hline")));
                vHDivider2.c(hDivider.n());
                vHDivider2.g(vDivider.x());
                vHDivider2.c(1f, 1f, 1f, 0.98f);
                vHDivider2.b(sepWidth, vHDivider.z() - sheet.n() * .04f);
                if (ownedPlaneTypeCount < planeList.size) content.b(vHDivider2);

                Label restrictedHeader = new Label("RESTRICTED", bodyFont);
                restrictedHeader.j(lineSpacing);
                restrictedHeader.b(12);
                restrictedHeader.b(edgeInset, vHDivider.z() - sheet.n() * .0283f);
                if (ownedPlaneTypeCount < planeList.size) content.b(restrictedHeader);

                Label upgradesHeader = new Label("AUTHORIZED UPGRADES", bodyFont);
                upgradesHeader.j(lineSpacing);
                upgradesHeader.b(12);
                upgradesHeader.b(columnX, v2Divider.z() - sheet.n() * .0283f);

                content.b(upgradesHeader);

                // Upgrades that bring an aircraft type are not listed here
                Array<Integer> ownedUpgrades = new Array<>();
                // Owned and provisional upgrades are merged here. Duplicates are dropped in the
                // loop below.
                Array<Integer> allOwnedUpgrades = new Array<>(AocGame.campaignState.ownedUpgrades);
                allOwnedUpgrades.addAll(AocGame.campaignState.provisionallyOwnedUpgrades);
                for (Integer upgrade : allOwnedUpgrades) {
                    // The excluded keys must match the aircraft-bringing keys in the buy and sell
                    // branches. Those upgrades appear as aircraft rows, not in this list.
                    if (!ownedUpgrades.contains(upgrade, false) && upgrade != 10 && upgrade != 15 && upgrade != 18 && upgrade != 16 && upgrade != 9 && upgrade != 11 && upgrade != 13 && upgrade != 12 && upgrade != 17)
                        ownedUpgrades.add(upgrade);
                }

                String components = "";
                boolean appended = false;
                for (int i = 0; i < ownedUpgrades.size; i++) {
                    if (appended) components += ", ";
                    components += AocGame.decapitalize(AirTarget.upgradeNames[ownedUpgrades.get(i)]);
                    appended = true;
                }
                // An empty upgrade list shows N/A instead of blank text.
                if (components.isEmpty()) components = "N/A";
                Label upgradeListLabel = new Label(components, bodyFont);
                upgradeListLabel.j(lineSpacing);
                upgradeListLabel.c(true);
                upgradeListLabel.g(columnWidth);
                upgradeListLabel.b(12);
                upgradeListLabel.b(upgradesHeader.y(), upgradesHeader.z() - sheet.n() * .0283f - upgradeListLabel.d());
                content.b(upgradeListLabel);

                int restrictedPlaneTypeCount = 0;
                for (final OptionRow b0 : planeList) {
                    if (b0.owned) continue;
                    restrictedPlaneTypeCount++;
                    float posX = availableLabel.y();

                    b0.checkbox = new Image(new TextureRegionDrawable(atlas.a("checkbox")));
                    b0.checkbox.g(sheet.x() * .05f);
                    b0.checkbox.c(b0.checkbox.x());
                    b0.checkbox.a(RED_TINT);
                    // restrictedPlaneTypeCount is already 1 for the first row, so the first
                    // restricted row sits one full step below vHDivider2.
                    b0.checkbox.b(posX, vHDivider2.z() - b0.checkbox.n() * 1.4f * restrictedPlaneTypeCount);
                    b0.group.b(b0.checkbox);
                    b0.checkmark = new Image(new TextureRegionDrawable(atlas.a("qmark")));
                    b0.checkmark.c(b0.checkbox.x(), b0.checkbox.n());
                    b0.checkmark.a(RED_TINT);
                    b0.checkmark.b(false);
                    b0.checkmark.b(b0.checkbox.y(), b0.checkbox.z());
                    b0.group.b(b0.checkmark);

                    String mName = AirTarget.typeShortNames[b0.planeType].replace("Reg.", "\nReg.");
                    b0.label = new Label(mName, activeFont);
                    b0.label.j(lineSpacing);
                    b0.label.c(true);
                    b0.label.b(12);
                    b0.label.g(sheet.x() * .33f);
                    b0.label.b(b0.checkbox.y() + b0.checkbox.x() * 1.33f, b0.checkbox.z() + b0.checkbox.n() / 2f - b0.label.d() / 2f);
                    b0.group.b(b0.label);

                    b0.highlight = new Image(new TextureRegionDrawable(atlas.a("white")));
                    b0.highlight.c(b0.checkbox.x() * 1.4f, b0.checkbox.n() * 1.4f);
                    b0.highlight.c(1f, 0f, 0f, 0f);
                    b0.highlight.b(b0.checkbox.y() - b0.checkbox.x() * 0.2f, b0.checkbox.z() - b0.checkbox.n() * 0.2f);
                    b0.highlight.b(new ClickListener() {
                        boolean pressed = false, hovered = false;

                        @Override
                        public boolean a(InputEvent event, float x, float y, int pointer,
                                         int button) {
                            pressed = true;
                            hovered = true;
                            b0.highlight.c(1f, 0f, 1f, 0f);

                            return true;
                        }

                        @Override
                        public void b(InputEvent event, float x, float y, int pointer, Actor toActor) {
                            if (pressed) {
                                b0.highlight.c(1f, 0f, 0f, 0f);
                            }
                            hovered = false;
                            super.b(event, x, y, pointer, toActor);
                        }

                        @Override
                        public void a(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                            if (pressed) {
                                b0.highlight.c(1f, 0f, 1f, 0f);
                            }
                            hovered = true;
                            super.a(event, x, y, pointer, fromActor);
                        }

                        @Override
                        public void b(InputEvent event, float x, float y, int pointer, int button) {
                            pressed = false;
                            b0.highlight.c(1f, 0f, 0f, 0f);
                            // Restricted rows never change the selection; they only show details.
                            if (hovered && !b0.checked) showPlaneDetails(b0.planeType);
                        }
                    });
                    if (AocGame.campaignState.selectedAircraftType <= 0)
                        AocGame.campaignState.selectedAircraftType = 4;
                    b0.group.b(b0.highlight);
                    buttons.add(b0);
                    content.b(b0.group);
                }

                content.b(footerPanel);
                for (int i = 0; i < buttons.size; i++) {
                }

                refreshPlaneButtons();

                // Positioned after refreshPlaneButtons so the placement reads authorizedLabel as
                // that call leaves it. restrictedLabel and the banner are then chained beneath
                // footerPanel.
                footerPanel.b(columnX + columnWidth / 2f - footerPanel.x() / 2f, authorizedLabel.z() - AocGame.screenHeight * .036f - footerPanel.n());
                restrictedLabel.b(columnX, footerPanel.z() - restrictedLabel.d());

                // Right-aligns the banner to the column's end, just under restrictedLabel.
                notAuthorizedGroupHolder.b(columnX + columnWidth - bottomBannerHolder.x(),
                        restrictedLabel.z() - bottomBannerHolder.d());
            }

            if (pageType == 0) {
                logoPanel.b(sheet.x() - logoPanel.x() - edgeInset, sheet.n() - edgeInset - logoPanel.n());
                content.b(logoPanel);
                contentLabel = new Label(titleText + "\n\n\n\n" + bodyText, bodyFont);
                contentLabel.j(lineSpacing);
                contentLabel.c(true);
                contentLabel.b(12);
                contentLabel.g(sheet.x() - edgeInset * 2f);
                contentLabel.b(edgeInset, sheet.n() - contentLabel.d() - edgeInset);
                content.b(contentLabel);
            }

            if (pageType == 2) {
                logoPanel.c(logoPanel.d() * (logoPanel.x() / logoPanel.c()));
                content.b(logoPanel);
                logoPanel.b(sheet.x() / 2f - logoPanel.x() / 2f, sheet.n() - edgeInset - logoPanel.n());
                headerText = new Label("AFTER-ACTION REPORT FOR DAY " + dayCount + "\n-------------------------", bodyFont);
                // From day 10 onward the dashed rule gets one extra "-".
                if (dayCount > 9) headerText.a((CharSequence) (headerText.K() + "-"));
                headerText.j(lineSpacing);
                headerText.b(4);
                headerText.g(sheet.x() - edgeInset * 2f);
                headerText.c(true);
                headerText.b(edgeInset, logoPanel.z() - edgeInset * 1.5f);
                content.b(headerText);
                footerText = new Label(bodyText, bodyFont);
                footerText.j(lineSpacing);
                footerText.b(12);
                footerText.g(sheet.x() - edgeInset * 2f);
                footerText.c(true);
                footerText.b(edgeInset, headerText.z() - footerText.d() - edgeInset * .75f);
                content.b(footerText);
            }

            viewportWidth = content.x();
            viewportHeight = content.n();
            sheetWidth = rootGroup.x();
            sheetHeight = rootGroup.n();
            // A first-time layout keeps the current scale. Later layouts start again from 1.
            if (!firstTime) scale = 1f;

            // Example: with rootGroup.x() = 1000, sheet.x() = 1200, viewportHeight = 1500 and
            // scale 1, this gives 1000 / (1200 + 99) ≈ 0.77.
            if (sheet.x() > rootGroup.x()) {
                scale = rootGroup.x() / (sheet.x()
                        + scale * 2f * viewportHeight * .033f);
            }
            // Example: with rootGroup.x() = 1000 and sheet.x() = 800, scale becomes 900 / 800 =
            // 1.125.
            if (sheet.x() * scale < rootGroup.x() * .9f) {
                scale = rootGroup.x() * .9f
                        / sheet.x();
            }

            // The clamps run last and override both fits. In the first example, 0.77 is raised to
            // 0.9.
            if (scale > maxScale) scale = maxScale;
            if (scale < minScale) scale = minScale;

            updateLayout();
            // marginY is set after updateLayout, so that call still sees the previous value.
            if (!firstTime) marginY = footerHeight;
        }
    }

    private Array<FormPage> pages = new Array<>();
    private Image background = new Image();
    private Image leftPanel = new Image();
    private boolean isAnimating = false;
    private boolean exiting = false;
    private int frameCount = 0;
    private int selectedIndex = 0;
    private float dayTimer = 0;
    /**
     * This is the type to return to when an aircraft-bringing upgrade is sold. It starts at 4, the
     * same fallback used elsewhere.
     */
    private int aircraftType = 4;
    private Array<OptionRow> medalList = new Array<>();
    private Array<OptionRow> buttons = new Array<>();
    private Image footerPanel = new Image();
}
