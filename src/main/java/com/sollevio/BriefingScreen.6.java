package com.sollevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class BriefingScreen implements com.badlogic.gdx.p, com.badlogic.gdx.l, com.badlogic.gdx.c_2 {
    private int mostRecentLevelMode;
    private com.badlogic.gdx.r.a_2 midlevelMusic = Gdx.audio.b(Gdx.files.b("sounds/midlevel.mp3"));
    private final AocGame game;
    private com.badlogic.gdx.t.j briefingCamera;
    private int dayCount;

    // Builds the level for the next campaign day, together with its briefing text.
    private LevelState createLevelState(CampaignState campaign) {
        CampaignState levelCampaignState = AocGame.campaignState;
        LevelState levelState = new LevelState();
        // Day numbers start at 1: an empty pastDays gives day 1.
        int dayIndex = (AocGame.campaignState.pastDays.size + 1);
        levelState.training = false;
        String reportText = "";
        String briefText = "";

        // Day 1 is fixed content. Later days need at least one past day in the campaign passed in.
        // If neither branch applies, the level keeps LevelState's defaults and both texts stay
        // empty.
        if (dayIndex == 1) {
            levelState.environmentState.fogStrength = 0;
            levelState.environmentState.atlasName = "environment_m1";
            levelState.environmentState.maxClouds = 2;
            levelState.environmentState.minClouds = 0;
            levelState.environmentState.numInitialClouds = 1;
            levelState.environmentState.moonPositionX = 0.3f;
            levelState.environmentState.moonPositionY = 0.4f;
            levelState.environmentState.daylight = 0.2525257f;
            levelState.environmentState.moonType = 1;

            levelState.targetFrequency = 5.0f;
            levelState.spotlightFrequency = 10.0f;
            levelState.escalationFactor = 0.005f;
            if (levelCampaignState.escalatedMode) {
                levelState.targetFrequency = 3.0f;
                levelState.spotlightFrequency = 6.0f;
            }
            if (AocGame.campaignState.hopelessMode) {
                // Hopeless mode scales both values by 5/6. For example, the escalated 6.0
                // spotlight value becomes 5.0.
                levelState.targetFrequency *= 5.0f/6.0f;
                levelState.spotlightFrequency *= 5.0f/6.0f;
            }
            levelState.airTargetFrequency = 0.0f;
            if (AocGame.campaignState.escalatedMode) {
                // Inside this block escalatedMode is true, so the expression reduces to max(4, 10
                // - 0.2 * 1) = 9.8.
                levelState.airTargetFrequency = Math.max(AocGame.campaignState.escalatedMode? 4.0f : 5.0f, (AocGame.campaignState.escalatedMode ? 10.0f : 8.0f) - dayIndex * 0.2f);
            }
            if (AocGame.campaignState.hopelessMode) {
                levelState.airTargetFrequency *= 5.0f/6.0f;
            }

            levelState.backgroundSequences.add(new BackgroundSequence(3));
            for (BackgroundSequence bg_seq : levelState.backgroundSequences) {
                GroundStructureGroup.positionStructures(bg_seq.groundStructureGroups);
            }

            levelState.allowedGroundTargets = new Array<Integer>();

            if (AocGame.campaignState.escalatedMode) {
                // Entries repeat on purpose and are kept as repeats. The contains() checks below
                // test only whether a type is present, not how often.
                levelState.allowedGroundTargets.addAll(2, 2, 2, 7, 1, 2, 7, 1, 1, 1, 11, 10, 12, 11, 10, 12, 4, 4);
            } else {
                levelState.allowedGroundTargets.addAll(2, 2, 2, 2, 1, 1, 1, 8, 9, 11, 10, 12);
            }

            levelState.levelSceneTypes.add(123);


            reportText += "From: O.K.A.F. HIGH COMMAND\n";
            reportText += "To: CMDR / 75TH WG\n";
            reportText += "Subject: OO 511 (SECRET)\n\n";
            reportText += "75th wing is hereby ordered to commence offensive operations against enemy forces within Anacrea in accordance with plan HICKORY-BLUE.\n\n\n\n";

            reportText += "From: CMDR / 75TH WG\n";
            reportText += "To: CMDR / 21ST SQN\n";
            reportText += "Subject: OPERATION INSTRUCTION\n\n";
            reportText += "21st squadron is tasked to raid the aerodrome at Corentano and destroy/disable aircraft and anti-aircraft artillery stationed there. ";
            reportText += "This air base was the one of Anacrea's most significant assets in the last war, ";

            if (AocGame.campaignState.escalatedMode) {
                reportText += "and it presents a major threat to this operation.\n\n";
                reportText += "Intelligence reports increased Anacrean activity at Corentano including strengthening of air defenses and frequent combat air patrols, but this also means more opportunities for you to inflict losses on the enemy.\n\n";
            } else {
                reportText += "though it had been greatly reduced in importance since, as per terms of the armistice and given the state of Anacrean air forces.\n\n";
                reportText += "Intelligence reports Anacreans are not expecting us, so defenses are predicted to be light. Furthermore, Anacrean interceptor aircraft are not present at the base.\n\n";
                reportText += "I do not expect the 21st to take significant losses in this sortie and I would be disappointed if you were to prove me wrong.\n\n";
            }

            reportText += "Primary targets: grounded aircraft and anti-aircraft artillery\n\n";
            reportText += "Secondary targets: ground vehicles, fuel tanks\n\n";
            reportText += AocGame.campaignState.escalatedMode? "Opposition: 30mm AA autocannons, 90mm AA cannons, guided rockets, self-propelled AA autocannons, fighters/interceptors" : "Opposition: anti-aircraft artillery, 90mm and 30mm\n\n";
        } else if (campaign.pastDays.size > 0) {
            PastDays lastDay = campaign.pastDays.get(campaign.pastDays.size - 1);
            // The tallies are divided in float and the result is truncated toward zero. For
            // example, 3 lost of 8 crews gives 37.5, stored as 37. With an airCrewTally of zero,
            // 0/0 is NaN and casts to 0, while a positive count over zero is Infinity and casts to
            // Integer.MAX_VALUE, which lands in the heaviest loss band.
            int lostAircraftPercentage = (int) ((float) (lastDay.bailOutTally + lastDay.deathTally) / lastDay.airCrewTally * 100.0f);
            // If getOurResolveLoss() is zero this yields Infinity or NaN. NaN fails both the <
            // 0.3f and the > 0.7f tests below, so no preamble is used.
            float resolveEfficiency = lastDay.getTheirResolveLoss() / (float)lastDay.getOurResolveLoss();

            Array<String> progressText = new Array<>();
            Array<String> successText = new Array<>();
            Array<String> partText = new Array<>();
            Array<String> averageSuccessText = new Array<>();
            Array<String> averageLossesText = new Array<>();
            Array<String> averageProgressText = new Array<>();
            Array<String> lossText = new Array<>();
            // d is the number of completed days. It is added to every text index so the wording
            // changes from one day to the next.
            int d = campaign.pastDays.size;
            int damage = lastDay.targetsDestroyed + lastDay.airTargetsDestroyed;
            Array<String> dayNames = new Array<>();
            Array<String> connectorTexts = new Array<>();
            Array<String> picks = new Array<>();
            String onDayName = "yesterday";

            // Damage bands by targets destroyed: above 24, 19 to 24, 13 to 18, 7 to 12, 1 to 6,
            // and none. Every band fills progressText, successText and picks, so none of them is
            // ever empty.
            if (damage > 24) {
                progressText.add(String.format("%s your squadron dealt a staggering blow to the enemy!", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("The 21st obliterated the enemy %s!", onDayName));
                progressText.add(String.format("Your squadron destroyed %s enemy targets %s!", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron tore the enemy to shreds %s!", onDayName));

                successText.add(" You can bet the Anacrean High Command is having a crisis meeting this morning.");
                successText.add(" Our reconnaissance flights report Anacrean units are in a state of paralysis.");
                successText.add(" Intelligence reports Anacrean High Command is struggling to respond to the chaos you caused.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" However, ");
                    picks.add(" Unfortunately, ");
                } else {
                    picks.add(" Furthermore, ");
                    picks.add(" What's more, ");
                    picks.add(" Even better, ");
                    picks.add(" Additionally, ");
                }
            } else if (damage > 18) {
                progressText.add(String.format("Your squadron devastated the enemy %s!", onDayName));
                progressText.add(String.format("%s the enemy didn't know what hit them!", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("Your squadron gave the enemy a bloody nose %s.", onDayName));
                progressText.add(String.format("The 21st hit the enemy hard %s.", onDayName));

                successText.add(" Anacreans will not be able to sustain this rate of damage.");
                successText.add(" This rate of losses is bound to have a strong effect on their morale and resolve.");
                successText.add(" Intelligence reports Anacreans are feeling the pressure and having trouble deploying their defenses.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" However, ");
                    picks.add(" Unfortunately, ");
                } else {
                    picks.add(" Furthermore, ");
                    picks.add(" What's more, ");
                    picks.add(" Even better, ");
                    picks.add(" Additionally, ");
                }
            } else if (damage > 12) {
                progressText.add(String.format("%s your squadron dealt considerable damage to the enemy.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("In %s's sortie, the 21st destroyed %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("Your squadron destroyed %s enemy targets %s.", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron gave a good account of itself %s, destroying %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));

                successText.add(" We are confident Anacrean high command is not taking their losses lightly, but we need to hit them harder.");
                successText.add(" We know Anacreas are feeling these losses, but it may not be enough.");
                successText.add(" These losses are not insignificant, but Anacreans are bringing in replacements daily.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" I am alarmed that ");
                    picks.add(" What concerns me is that ");
                    picks.add(" Unfortunately, ");
                    picks.add(" It's troubling that ");
                } else {
                    picks.add(" I am pleased that ");
                    picks.add(" It is commendable that ");
                    picks.add(" Our command will be pleased to hear ");
                    picks.add(" Thankfully ");
                }
            } else if (damage > 6) {
                progressText.add(String.format("%s your squadron dealt moderate damage to the enemy, with %s targets destroyed.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1), lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("In %s's sortie, the 21st destroyed only %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("Your squadron destroyed only %s enemy targets %s.", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron was only moderately effective %s, destroying %s enemy targets.", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));

                successText.add(" We estimate Anacreans can sustain that rate of losses for longer than we can sustain our bombing campaign.");
                successText.add(" We aren't hitting Anacreans hard enough to make a dent in their defenses.");
                successText.add(" Anacreans will easily replace these losses. We need to hit them a lot harder.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" What's more, ");
                    picks.add(" Furthermore, ");
                    picks.add(" Moreover, ");
                    picks.add(" Additionally, ");
                } else {
                    picks.add(" At least ");
                    picks.add(" On a more positive note, ");
                }
            } else if (damage > 0) {
                // The plural "s" is appended only when more than one target was destroyed.
                progressText.add(String.format("%s your squadron dealt negligible damage to the enemy, with only %s target" + (damage > 1 ? "s" : "") + " destroyed.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1), lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("In %s's sortie, the 21st destroyed only %s enemy target" + (damage > 1 ? "s" : "") + ".", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));
                progressText.add(String.format("Your squadron destroyed only %s enemy target" + (damage > 1 ? "s" : "") + " %s.", lastDay.targetsDestroyed + lastDay.airTargetsDestroyed, onDayName));
                progressText.add(String.format("21st squadron was only marginally effective %s, destroying %s enemy target" + (damage > 1 ? "s" : "") + ".", onDayName, lastDay.targetsDestroyed + lastDay.airTargetsDestroyed));

                successText.add(" Anacreans are not being affected by these losses. We can't win if we can't hurt them.");
                successText.add(" We aren't hitting the Anacreans nearly hard enough to make any difference.");
                successText.add(" Anacreans are surprised at our inefficacy, as am I frankly.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" Even worse, ");
                    picks.add(" What's more, ");
                    picks.add(" Furthermore, ");
                    picks.add(" Additionally, ");
                } else {
                    picks.add(" At least ");
                    picks.add(" On a more positive note, ");
                }
            } else {
                progressText.add(String.format("%s your squadron dealt no damage to the enemy, failing to destroy a single enemy target.", Character.toUpperCase(onDayName.charAt(0)) + onDayName.substring(1)));
                progressText.add(String.format("In %s's sortie, the 21st could not destroy even one enemy target.", onDayName));
                progressText.add(String.format("Your squadron failed to destroy any enemy targets %s.", onDayName));
                progressText.add(String.format("21st squadron was ineffective %s, having failed to destroy any enemy targets.", onDayName));

                successText.add(" You do know the mission was ground attack, not reconnaissance? Has there been a miscommunication?");
                successText.add(" Anacreans are wondering what's going on with our air force, as am I frankly.");
                successText.add(" Your mission is to destroy Anacrean defenses, in case you were wondering.");

                if (lostAircraftPercentage > 39) {
                    picks.add(" Even worse, ");
                    picks.add(" What's more, ");
                    picks.add(" Furthermore, ");
                    picks.add(" Additionally, ");
                } else {
                    picks.add(" At least ");
                    picks.add(" On a positive note, ");
                }
            }

            // Loss bands by percentage: above 90, 71 to 90, 40 to 70, 16 to 39, and 15 or less.
            if (lostAircraftPercentage > 90) {
                lossText.add("your losses were catastrophically high. You do not seem to understand our bombers and crews are a finite resource, commander.");
                lossText.add("you have lost your entire flight in this sortie. This is not supposed to be a suicide mission, commander.");
                lossText.add("you are being negligent with our aircraft and crews. Just how many bombers and pilots do you think we have, commander?");
            } else if (lostAircraftPercentage > 70) {
                lossText.add("your losses were prohibitively high. You need to take better care of our aircraft and crews, commander.");
                lossText.add("you have lost an excessive number of aircraft and crews, something we cannot afford.");
                lossText.add("you are being careless with your losses, commander. There's only so many replacements we have available.");
            } else if (lostAircraftPercentage > 39) {
                lossText.add("your own losses were heavy, commander. Tell your crews to dispense with the heroics, we need them back safe so they can fly another day.");
                lossText.add("you have taken considerable casualties, commander. Your crews need to avoid unnecessary risks, they're no good to us dead or captured.");
                lossText.add("our own losses were substantial. This needs to be addressed, commander. We need every crew and every bomber in this fight.");
            } else if (lostAircraftPercentage > 15) {
                lossText.add("your own losses were not too heavy, which helps us carry on fighting.");
                lossText.add("your own losses were manageable, giving us more time to keep fighting.");
                lossText.add("most of your aircraft made it back to base so they can fight another day.");
            } else {
                lossText.add("you have managed to avoid taking any losses of your own in this sortie.");
                lossText.add("you have escaped without losses to your own aircraft and crews.");
                lossText.add("all your aircraft made it back to base safely.");
            }

            int progreesIndex = 0;
            if (progressText.size > 0) {
                // The cast applies to the whole sum before the modulo, and Java's % keeps the sign
                // of the left operand. The index is therefore in range only while that sum is not
                // negative. Adding d moves the choice on by one entry each campaign day.
                progreesIndex = (int)(AocGame.campaignState.getSeed() + d) % progressText.size;
            }
            int successIndex = 0;
            if (successText.size > 0) {
                successIndex = (int)(AocGame.campaignState.getSeed()*2 + d) % successText.size;
            }
            int lossOutcomeIndex = (int)(AocGame.campaignState.getSeed()*2.88f + d) % lossText.size;
            // This falls back to an empty situation report if either index falls outside its list.
            if (progressText.size <= progreesIndex || successText.size <= successIndex) {
                briefText = "";
            } else {
                // Every selection uses the same seed and day offset with its own multiplier, so
                // picks from different lists do not advance in step. The connector in picks was
                // chosen with the same > 39 loss threshold as the lossText bands, so "However" or
                // "At least" always agrees in tone with the loss sentence that follows.
                briefText = progressText.get(progreesIndex) + successText.get(successIndex) + picks.get((int) (AocGame.campaignState.getSeed() * 6.69f + d) % picks.size) + lossText.get(lossOutcomeIndex);
            }

            // Both intervals grow by one with the enhanced content, which adds one lighting
            // variant and one map variant to the cycles below.
            int initialInterval = 4;
            if (AocGame.ownsEnhanced) {
                initialInterval = 5;
            }

            int variantInterval = 3;
            if (AocGame.ownsEnhanced) {
                variantInterval = 4;
            }

            float initialTargetFrequency = AocGame.campaignState.escalatedMode? 3.0f : 5.0f;

            // In this branch pastDays holds at least one entry, so dayIndex is at least 2 and this
            // block always runs.
            if (dayIndex > 1 || AocGame.campaignState.escalatedMode) {
                levelState.allowedGroundTargets = new Array<>();
                levelState.environmentState.atlasName = "environment_m2";
                levelState.environmentState.minClouds = MathUtils.random(0, 1);
                levelState.environmentState.maxClouds = MathUtils.random(2, 4);
                levelState.environmentState.numInitialClouds = MathUtils.random(levelState.environmentState.minClouds, levelState.environmentState.maxClouds);
                levelState.backgroundSequences.add(new BackgroundSequence(5));

                // The target list is rebuilt from scratch each day. Guided rockets (4) join from
                // day 4 onward, or from the start in escalated mode.
                levelState.allowedGroundTargets.addAll(2, 2, 2, 7, 1, 2, 7, 1, 1, 1, 11, 10, 12, 11, 10, 12);
                if (dayIndex > 3 || AocGame.campaignState.escalatedMode) {
                    levelState.allowedGroundTargets.addAll(4, 4);
                }

                // This is the lighting cycle. With the enhanced content the cycle length is 5:
                // remainder 4 gives morning, 1 evening, 2 a dark night, 3 a moonlit night, and 0
                // full day. Without it the cycle length is 4 and remainder 0 gives morning, so
                // there is no day level. For example, day 5 is a day level when enhanced (5 % 5 =
                // 0) and an evening level otherwise (5 % 4 = 1).
                int daylightSeq = dayIndex % initialInterval;
                if (daylightSeq != 0 || !AocGame.ownsEnhanced) {
                    if ((AocGame.ownsEnhanced && daylightSeq == initialInterval - 1) || (!AocGame.ownsEnhanced && daylightSeq == 0)) {
                        levelState.environmentState.moonPositionX = 0.57f;
                        levelState.environmentState.moonPositionY = 0.4f;
                        levelState.environmentState.daylight = 0.25262567f;
                        levelState.environmentState.moonType = 2;
                    } else if (daylightSeq == 1) {
                        levelState.environmentState.moonPositionX = 0.3f;
                        levelState.environmentState.moonPositionY = 0.6f;
                        levelState.environmentState.daylight = 0.2525257f;
                        levelState.environmentState.moonType = 1;
                    } else if (daylightSeq == 2) {
                        // moonType is not assigned here, so it keeps the value LevelState was
                        // constructed with.
                        levelState.environmentState.daylight = 0.0f;
                        levelState.environmentState.moonPositionX = 0.27f;
                        levelState.environmentState.moonPositionY = 0.77f;
                    } else {
                        levelState.environmentState.daylight = 0.2527257f;
                        levelState.environmentState.moonPositionX = 0.65f;
                        levelState.environmentState.moonPositionY = 0.7f;
                        levelState.environmentState.moonType = 3;
                    }
                } else {
                    levelState.environmentState.moonPositionX = 0.31f;
                    levelState.environmentState.moonPositionY = 0.8f;
                    levelState.environmentState.daylight = 0.45282567f;
                    levelState.environmentState.moonType = 4;
                }

                // This is the map cycle. When enhanced it repeats every 4 days and remainder 3
                // selects the port map. Otherwise it repeats every 3 days, the remainder can never
                // reach 3, and the port map never occurs. For example, day 7 gives 7 % 4 = 3, the
                // port, when enhanced, and 7 % 3 = 1, the airfield map, otherwise.
                int backgroundSeq = dayIndex % variantInterval;
                if (backgroundSeq == 3 && AocGame.ownsEnhanced) {
                    levelState.environmentState.atlasName = "environment_m4";
                    // Replacing the array discards the sequence added above, so only the map
                    // chosen here is positioned and used.
                    levelState.backgroundSequences = new Array<>();
                    levelState.backgroundSequences.add(new BackgroundSequence(6));
                    // The port level keeps only targets 0 and 15. This drops the AA types and the
                    // 4s added for later days, so the opposing-forces list below shows only the
                    // naval entries and any fighters.
                    levelState.allowedGroundTargets.clear();
                    levelState.allowedGroundTargets.addAll(0, 15);
                } else if (backgroundSeq != 0) {
                    if (backgroundSeq == 1) {
                        levelState.environmentState.atlasName = "environment_m1";
                        levelState.backgroundSequences = new Array<>();
                        levelState.backgroundSequences.add(new BackgroundSequence(3));
                        levelState.allowedGroundTargets.addAll(8, 9, 8, 9);
                    } else {
                        levelState.environmentState.atlasName = "environment_m2";
                        levelState.backgroundSequences = new Array<>();
                        levelState.backgroundSequences.add(new BackgroundSequence(5));
                    }
                } else {
                    levelState.environmentState.atlasName = "environment_m3";
                    levelState.backgroundSequences = new Array<>();
                    levelState.backgroundSequences.add(new BackgroundSequence(4));
                    levelState.allowedGroundTargets.addAll(14);
                }

                // Upgrades accumulate with the day number. Escalated mode adds 5 after day 4, and
                // hopeless mode adds 1 after day 5 and 3 after day 6.
                levelState.groundTargetUpgrades = new Array<>();
                if (AocGame.campaignState.escalatedMode && dayIndex > 4) {
                    levelState.groundTargetUpgrades.add(5);
                }
                if (AocGame.campaignState.hopelessMode) {
                    if (dayIndex > 5) {
                        levelState.groundTargetUpgrades.add(1);
                    }
                    if (dayIndex > 6) {
                        levelState.groundTargetUpgrades.add(3);
                    }
                }

                // Outside escalated mode this reads max(5, 8 - 0.2 * day). Day 3 gives 7.4, and
                // the floor of 5 is reached at day 15. In escalated mode it reads max(4, 10 - 0.2
                // * day), which floors at day 30. On day 2 outside escalated mode,
                // airTargetFrequency keeps its constructed value.
                if (dayIndex > 2 || AocGame.campaignState.escalatedMode) {
                    levelState.airTargetFrequency = Math.max(AocGame.campaignState.escalatedMode? 4.0f : 5.0f, (AocGame.campaignState.escalatedMode ? 10.0f : 8.0f) - dayIndex * 0.2f);
                }

                // Outside escalated mode this reads max(1.8, 5 - 0.2 * day): day 6 gives 3.8, and
                // the floor of 1.8 holds from day 16. In escalated mode it reads max(1.33, 3 - 0.2
                // * day), which floors from day 9.
                levelState.targetFrequency = Math.max(AocGame.campaignState.escalatedMode? 1.33f : 1.8f, initialTargetFrequency - dayIndex * 0.2f);
                // The spotlight value is derived before the hopeless scaling below, so in this
                // branch it is not reduced by 5/6.
                levelState.spotlightFrequency = Math.max(4.0f, levelState.targetFrequency * 2.0f);
                // This grows linearly with the day number. For example, day 4 gives 0.05 + 0.01 =
                // 0.06.
                levelState.escalationFactor = 0.05f + dayIndex * 0.0025f;
                if (AocGame.campaignState.hopelessMode) {
                    levelState.airTargetFrequency *= 5.0f/6.0f;
                    levelState.targetFrequency *= 5.0f/6.0f;
                }
                if (levelState.allowedGroundTargets.contains(15, false)) {
                    // The port value is tripled after any hopeless scaling has been applied.
                    levelState.targetFrequency *= 3.0f;
                }
                levelState.environmentState.fogStrength = 0;
                // Structures must be positioned after the final backgroundSequences array is
                // chosen, because the map selection above may have replaced it.
                for (BackgroundSequence bg_seq : levelState.backgroundSequences) {
                    GroundStructureGroup.positionStructures(bg_seq.groundStructureGroups);
                }
            }

            reportText += "From: CMDR / 75TH WG\n\n";
            reportText += "To: CMDR / 21ST SQN\n";
            reportText += "\nSITUATION REPORT:\n" + briefText;

            if (campaign.pastDays.size > 0) {
                Array<String> auxStatusTexts = new Array<>();
                Array<String> specialTexts = new Array<>();

                int ourResolve = campaign.ourResolve;
                int theirResolve = campaign.theirResolve;
                // resolveDiff is positive while our resolve exceeds theirs. resolveFract is the
                // weaker side's resolve over 100. For example, ours 70 and theirs 55 give a diff
                // of 15 and a fract of 0.55.
                int resolveDiff = ourResolve - theirResolve;
                float initialResolve = Math.min(ourResolve, theirResolve);
                float resolveFract = initialResolve / 100.0f;

                Array<String> statusTexts = new Array<>();
                Array<String> reliefTexts = new Array<>();
                Array<String> preambles = new Array<>();

                preambles.add("Despite that, ");
                preambles.add("Despite the recent developments, ");
                preambles.add("Regardless, ");
                preambles.add("Notwithstanding the most recent events, ");
                String preamble = preambles.get(((int) (AocGame.campaignState.getSeed() * 8.15f) + d) % preambles.size);

                Array<String> auxiliaries = new Array<>();
                // Closing remarks exist only near the start, above 0.80, or near the end, below
                // 0.20. In between, auxiliary is an empty string.
                if (resolveFract > 0.80) {
                    auxiliaries.add("But we should keep in mind that a lot more can happen in the coming days. We must give it our all.");
                    auxiliaries.add("It's too early to make definite conclusions in any case. We must fight on.");
                    auxiliaries.add("However, we should not lose sight of the fact that the fight has just begun. Many challenges lie ahead.");
                } else if (resolveFract < 0.20) {
                    auxiliaries.add("Some kind of political settlement is imminent.");
                    auxiliaries.add("One way or the other, this will all be over soon.");
                    auxiliaries.add("We are near endgame.");
                }
                String auxiliary = auxiliaries.size > 0 ? auxiliaries.get(((int) (AocGame.campaignState.getSeed() * 1.39f) + d) % auxiliaries.size) : "";

                // Whether the status is joined to the situation report with a preamble instead of its own heading
                boolean usePreamble;
                // Status bands by resolveDiff: above 15, 11 to 15, 5 to 10, -5 to 4, -15 to -6,
                // -29 to -16, and -30 or below.
                if (resolveDiff > 15) {
                    statusTexts.add("The campaign is going very well for us so far.");
                    statusTexts.add("So far we are doing a lot better than we'd dared to hope in this operation.");
                    statusTexts.add("This campaign is progressing better than our most optimistic estimates.");
                    statusTexts.add("The general staff is very pleased with the operation's progress so far.");

                    reliefTexts.add("Anacreans are being overwhelmed by our air power.");
                    reliefTexts.add("It looks like we are well on our way to defeating the Anacreans.");
                    reliefTexts.add("There are rumors that Anacrea is considering suing for peace.");
                    // While winning, the preamble appears only after a poor last day. While
                    // losing, it appears only after a good one, so "Despite that" always contrasts
                    // with the situation report before it.
                    usePreamble = resolveEfficiency < 0.3f;
                } else if (resolveDiff > 10) {
                    statusTexts.add("Our forces are so far performing better than expected in this operation.");
                    statusTexts.add("The general staff is satisfied with the operation's progress so far.");
                    statusTexts.add("Our forces are overpowering the enemy's defenses so far.");

                    reliefTexts.add("The bombing campaign is proving to be very costly for Anacrea.");
                    reliefTexts.add("Anacrean generals are scrambling to explain the poor performance of their air defenses.");
                    reliefTexts.add("My sources are telling me Anacrea is already fishing for a truce.");
                    reliefTexts.add("Anacreans are surprised by the effectiveness of our air force.");
                    usePreamble = resolveEfficiency < 0.3f;
                } else if (resolveDiff >= 5) {
                    statusTexts.add("Our air force is achieving its objectives so far.");
                    statusTexts.add("Our campaign is on track to achieve its objectives.");
                    statusTexts.add("The general staff is optimistic about our campaign's progress.");
                    statusTexts.add("Our operation is progressing according to plan.");
                    statusTexts.add("We are achieving our objectives so far.");

                    reliefTexts.add("Anacreans however are not pleased with how their forces are performing.");
                    reliefTexts.add("Anacreans have been underestimating us at their peril.");
                    reliefTexts.add("Anacreans have realized they are not as safe as they thought.");
                    reliefTexts.add("Anacrean leadership is nervous and asking their high command some uncomfortable questions.");
                    usePreamble = resolveEfficiency < 0.3f;
                } else if (resolveDiff >= -5) {
                    statusTexts.add("Anacrean defenses are holding steady.");
                    statusTexts.add("Anacrean air defenses are not letting up.");
                    statusTexts.add("The enemy is putting up stiff resistance.");
                    statusTexts.add("Anacreans are resisting with grim determination.");
                    statusTexts.add("Anacreans defenses are still holding firm.");
                    statusTexts.add("The enemy is still resisting ferociously.");

                    reliefTexts.add("We appear to be in a stalemate so far.");
                    reliefTexts.add("A positive outcome from this campaign is not assured.");
                    reliefTexts.add("Our forces are so far unable to achieve a breakthrough.");
                    reliefTexts.add("This operation is presenting a serious challenge to our air force.");
                    reliefTexts.add("Decisive victory doesn't seem likely in this campaign.");
                    usePreamble = false;
                } else if (resolveDiff >= -15) {
                    statusTexts.add("The campaign is not going well for us so far.");
                    statusTexts.add("This operation seems to be sliding toward failure.");
                    statusTexts.add("If we do not increase our effectiveness, this campaign is could collapse.");
                    statusTexts.add("There is a growing sense of alarm at staff headquarters over the progress of this campaign.");
                    statusTexts.add("We are so far failing to meet our objectives.");

                    reliefTexts.add("Our air force is being beaten back by Anacrean defenses.");
                    reliefTexts.add("Anacrean leaders are making confident statements to their press, and for the most part their confidence is warranted.");
                    reliefTexts.add("Anacrean high command is promising victory to their leadership.");
                    reliefTexts.add("The enemy is successfully resisting our efforts and exacting a heavy toll on our air force.");
                    reliefTexts.add("We must all do more if we are to turn this around.");
                    reliefTexts.add("If the Anacreans prevail, it will be a disaster for us.");
                    usePreamble = resolveEfficiency > 0.7f;
                } else if (resolveDiff > -30) {
                    statusTexts.add("Our air force is being systematically eroded by the enemy's air defenses.");
                    statusTexts.add("This campaign is turning into a fiasco for us.");
                    statusTexts.add("It seems our defeat is a very likely possibility in this operation.");
                    statusTexts.add("This campaign is going very badly for the Old Kingdom.");
                    statusTexts.add("Our bombers are being steadily destroyed by enemy air defenses.");
                    statusTexts.add("Our defeat looks likely at this point.");
                    statusTexts.add("Enemy air defenses have been frighteningly effective and have blunted our initiative.");

                    reliefTexts.add("Anacrea will make us pay dearly for this blunder.");
                    reliefTexts.add("Our parliament is reportedly preparing to call for a ceasefire.");
                    reliefTexts.add("Our high command is advising the parliament to call for a ceasefire.");
                    reliefTexts.add("Anacrean press is trumpeting their all but inevitable victory.");
                    reliefTexts.add("Anacrean political leadership are expecting us to call for a ceasefire in a matter of days.");
                    reliefTexts.add("Our parliament is asking hard questions of our general staff and they are expected to recall us in a matter of days.");
                    reliefTexts.add("Anacrean high command is rumored to already be drawing up plans to invade us.");
                    reliefTexts.add("We will probably have to cease operations in a matter of days.");
                    usePreamble = resolveEfficiency > 0.7f;
                } else {
                    statusTexts.add("The war seems lost. I am sorry I have to be blunt, but it's hard to see what we could do at this point.");
                    statusTexts.add("Our situation is desperate. Our air force is depleted and our pilots are deserting.");
                    statusTexts.add("We are on the brink of defeat. Most of our pilots and aircraft are lost.");
                    statusTexts.add("This campaign is a disaster for us and I see no way to turn it around.");
                    statusTexts.add("Our air force is collapsing and there is a sense of panic at staff headquarters.");
                    statusTexts.add("There is very little we can do at this point to reverse this disaster.");
                    statusTexts.add("The campaign has been disastrous for us. Our air force is in shambles and our air crews are refusing to go on missions.");
                    statusTexts.add("This operation was a catastrophic blunder for us. What was our high command thinking?");
                    statusTexts.add("We have failed in our duty, commander. The magnitude of our defeat is staggering, but did we even stand a chance?");
                    statusTexts.add("Given our losses, the general staff sees no way for us to avoid total defeat.");

                    reliefTexts.add("Anacrean leaders have indicated they intend to invade us.");
                    reliefTexts.add("Anacrea is preparing to invade and is demanding our unconditional surrender.");
                    reliefTexts.add("Anacreans are reportedly drawing up plans for a military occupation of our beloved kingdom.");
                    reliefTexts.add("There are rumors of an imminent invasion of our beloved kingdom.");
                    reliefTexts.add("Anacrean press is singing praises to their leaders for their victory.");
                    reliefTexts.add("There are rumors that his highness the king is preparing to dissolve parliament and accept humiliating terms from Anacrea.");
                    reliefTexts.add("Anacrea is preparing to invade us, and our king has been advised to dissolve parliament and ask for terms.");
                    reliefTexts.add("Anacrean army is preparing to invade our territory, and surrender may be our best option.");
                    reliefTexts.add("Our only option seems to be to surrender if we are to avoid a counter attack and an occupation by Anacrea.");
                    usePreamble = resolveEfficiency > 0.7f;
                }
                String statusText = statusTexts.get(((int) (AocGame.campaignState.getSeed() * 1.77f) + d) % statusTexts.size) + " " + reliefTexts.get(((int) (AocGame.campaignState.getSeed() * 3.14f) + d) % reliefTexts.size);
                if (usePreamble) {
                    // The status sentence is lowercased at its first letter so it reads on after
                    // the preamble.
                    statusText = preamble + Character.toLowerCase(statusText.charAt(0)) + statusText.substring(1);
                }
                if (!usePreamble) {
                    statusText = "CAMPAIGN STATUS:\n" + statusText;
                }

                // Campaign status is shown only from day 4 onward and only once the weaker side's
                // resolve falls below 85.
                if (resolveFract < 0.85 && AocGame.campaignState.pastDays.size > 2) {
                    reportText += "\n\n" + statusText + " " + auxiliary;
                }
            }

            Array<String> lineTexts = new Array<>();
            Array<String> fillerTexts = new Array<>();
            Array<String> lineTexts1 = new Array<>();
            float daylightLevel = levelState.environmentState.daylight;
            // Exact float equality works only because these literals are the same ones assigned to
            // daylight above. Changing a daylight constant there without changing it here sends
            // that day to the "Today" wording. For example, 0.45282567f matches none of these and
            // falls through to "Today".
            if (daylightLevel == 0 || daylightLevel == 0.2527257f) {
                lineTexts.add("Tonight the 21st squadron will");
                lineTexts.add("Tonight's objective is to");
                lineTexts.add("Tonight your squadron is ordered to");
            } else if (daylightLevel == 0.2525257f) {
                lineTexts.add("This evening the 21st squadron will");
                lineTexts.add("At 1900 hours today your squadron will");
            } else if (daylightLevel == 0.25262567f) {
                lineTexts.add("This morning the 21st squadron will");
                lineTexts.add("At 0530 hours your squadron will");
            } else {
                lineTexts.add("Today the 21st squadron will");
                lineTexts.add("Today's objective is to");
                lineTexts.add("Today your squadron is ordered to");
            }

            Array<String> verbs = new Array<>();
            verbs.addAll("engage", "attack", "strike", "bomb", "raid");
            Array<String> objectTexts = new Array<>();
            objectTexts.addAll("anti-aircraft defenses", "anti-aircraft emplacements", "air defenses");

            Array<String> speedTexts = new Array<>();
            Array<String> locationTexts = new Array<>();
            locationTexts.addAll("the capital", "the city");

            // The atlas name chosen above decides the wording for the target and its location.
            // Every branch adds at least one entry, so no list indexed below is empty.
            if (levelState.environmentState.atlasName.equals("environment_m1")) {
                speedTexts.addAll("at", "protecting");
                locationTexts.clear();
                locationTexts.addAll("Corentano airbase");
            } else if (levelState.environmentState.atlasName.equals("environment_m4")) {
                objectTexts.clear();
                objectTexts.addAll("Anacrean warships");
                speedTexts.addAll("stationed at", "based at", "anchored at");
                locationTexts.clear();
                locationTexts.addAll("the port of Madriola");
            } else if (levelState.environmentState.atlasName.equals("environment_m3")) {
                speedTexts.addAll("protecting", "around");
            } else {
                speedTexts.addAll("in the suburbs of", "around", "protecting");
            }

            reportText += "\n\n\n\nYOUR ORDERS:\n";
            reportText += "\n";
            reportText += lineTexts.get(((int) (AocGame.campaignState.getSeed() * 4.45f) + AocGame.campaignState.pastDays.size) % lineTexts.size) + " ";
            reportText += verbs.get(((int) (AocGame.campaignState.getSeed() * 3.15f) + AocGame.campaignState.pastDays.size) % verbs.size) + " ";
            reportText += objectTexts.get(((int) (AocGame.campaignState.getSeed() * 2.8f) + AocGame.campaignState.pastDays.size) % objectTexts.size) + " ";
            reportText += speedTexts.get(((int) (AocGame.campaignState.getSeed() * 2.1f) + AocGame.campaignState.pastDays.size) % speedTexts.size) + " ";
            reportText += locationTexts.get(((int) (AocGame.campaignState.getSeed() * 1.77f) + AocGame.campaignState.pastDays.size) % locationTexts.size) + ".";

            Array<String> furtherNotes = new Array<>();

            if (levelState.airTargetFrequency > 0) {
                furtherNotes.add(" Anacrean interceptors have been reported in the area. Make sure your crews are aware and take appropriate precautions.");
                furtherNotes.add(" Anacreans have been flying combat air patrols in the target area. Tell your crews to be on alert for fighters.");
                furtherNotes.add(" Anacrean fighters and interceptors have been spotted over the target area. Alert your crews to watch the skies.");
                furtherNotes.add(" We have reports of Anacrean interceptors in the vicinity of the target area. Warn your crews to keep an eye out for airborne threats.");
            } else {
                // A single empty entry keeps the list non-empty, so the modulo below never divides
                // by zero.
                furtherNotes.add("");
            }

            reportText += furtherNotes.get(((int) (AocGame.campaignState.getSeed() * 7.7f) + AocGame.campaignState.pastDays.size) % furtherNotes.size);

            // briefText is reused here to build the opposing-forces list. Entries are joined with
            // ", " only after the first one.
            briefText = "";
            if (levelState.allowedGroundTargets.contains(2, false)) {
                briefText = "30mm AA autocannons";
            }
            if (levelState.allowedGroundTargets.contains(1, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "90mm AA cannons";
            }
            if (levelState.allowedGroundTargets.contains(4, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "guided rockets";
            }
            if (levelState.allowedGroundTargets.contains(7, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "self-propelled AA autocannons";
            }
            if (levelState.allowedGroundTargets.contains(15, false)) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "patrol boats";
                if (levelState.environmentState.atlasName.equals("environment_m4")) {
                    briefText += ", AA guns on enemy destroyers, frigates and auxiliary cruisers";
                }
            }
            if (levelState.airTargetFrequency > 0) {
                if (!briefText.isEmpty()) {
                    briefText += ", ";
                }
                briefText += "fighters/interceptors";
            }
            // The heading is omitted when none of the listed target types is present and no
            // fighters are expected.
            reportText += !briefText.isEmpty() ? "\n\nOPPOSING FORCES:\n" + briefText : "";
        }

        createSquadronStates(levelState);
        // This is re-rolled for every day, always within minClouds to maxClouds inclusive.
        levelState.environmentState.numInitialClouds = MathUtils.random(levelState.environmentState.minClouds, levelState.environmentState.maxClouds);

        updateResolveLabels();

        levelState.briefingText = reportText;


        // The debriefing type depends on the dayCount field, not on dayIndex.
        if (dayCount == 1) {
            levelState.debriefingType = 1;
        } else {
            levelState.debriefingType = 2;
        }

        return levelState;
    }
}
