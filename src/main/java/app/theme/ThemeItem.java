/*
 * Describes a selectable theme by its style resource id; every getter returns that same id, and
 * defaultThemes offers a single Light entry built on PrimaryLightTheme.
 */
package app.theme;

import app.resources.StyleIds;

import java.util.ArrayList;

public class ThemeItem
{
	public int themeResId;

	public ThemeItem(String name, int themeResId, int primaryColor, int secondaryColor, boolean isDark)
	{
		this.themeResId = themeResId;
	}

	public static ArrayList<ThemeItem> defaultThemes()
	{
		ArrayList<ThemeItem> themes = new ArrayList<>();
		// The returned list always has exactly this one entry.
		themes.add(new ThemeItem("Light", StyleIds.PrimaryLightTheme, 17170445, 17170445, true));
		return themes;
	}

	public int getThemeResId()
	{
		return themeResId;
	}

	/**
	 * The same theme resource under the names the dialog code reads it by.
	 */
	public int getThemeId()
	{
		return themeResId;
	}

	public int getDialogTheme()
	{
		return themeResId;
	}

	public int getStyleRes()
	{
		return themeResId;
	}

	public int getDialogStyle()
	{
		return themeResId;
	}
}
