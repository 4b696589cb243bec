/*
 * SOAObject base for targets; LocalSkillService picks a skill by subclass.
 */
package com.amazon.podcast.skills;

import ZalleDor.v1_0.SOAObject;

public abstract class LocalSkillTarget extends SOAObject {

}
