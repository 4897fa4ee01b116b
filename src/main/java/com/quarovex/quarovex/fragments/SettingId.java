/*
 * Identifies each settings row and maps it to a cell kind and a display title through two static
 * switches.
 */
package com.quarovex.quarovex.fragments;

public enum SettingId {
	AboutHeaderId,
	AboutId,
	RateId,
	TOCId,
	PrivacyId,
	ContactId,
	FindUsId;

	/**
	 * Every constant is listed, so null comes back only for an id added later. A null id throws,
	 * because a switch on a null enum fails.
	 */
	public static SettingCellType cellType(SettingId id) {
		switch (id) {
		case AboutHeaderId:
			return SettingCellType.SectionHeader;
		case AboutId:
		case RateId:
		case TOCId:
		case PrivacyId:
		case ContactId:
			return SettingCellType.ExpandCell;
		case FindUsId:
			return SettingCellType.FindUsOnCell;
		default:
			return null;
		}
	}

	public static String getTitle(SettingId id) {
		switch (id) {
		case AboutHeaderId:
			return "About";
		case AboutId:
			return "What is Quarovex?";
		case RateId:
			return "Rate Quarovex";
		case TOCId:
			return "Terms & conditions";
		case PrivacyId:
			return "Privacy policy";
		case ContactId:
			return "Contact us";
		case FindUsId:
			return "Find us on";
		default:
			return null;
		}
	}
}
