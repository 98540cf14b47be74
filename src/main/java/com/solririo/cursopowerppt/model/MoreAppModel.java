/*
 * Describes one entry in the other-apps list: Gson reads the description and package name from the
 * server. toDbModel copies id, title, image, description and package name into an AppContent
 * record. resolveImageUrl turns a bare image name into a full URL under the server's app-upload
 * folder.
 */
package com.solririo.cursopowerppt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solririo.cursopowerppt.ypylibs.model.AbstractModel;
import com.solririo.cursopowerppt.ypylibs.model.ModelContent;

import unnamed.AppContent;

public class MoreAppModel extends AbstractModel {

	public MoreAppModel(boolean valid) {
		super(valid);
	}

	public MoreAppModel(long id, String title, String image) {
		super(id, title, image);
	}

	@SerializedName("des")
	private String description;
	@SerializedName("pkg")
	private String packageName;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public ModelContent toDbModel() {
		AppContent app = new AppContent(id,
				title, image);
		app.description = description;
		app.packageName = packageName;
		return app;
	}

	@Override
	public String resolveImageUrl(String baseUrl) {
		try {
			if (!TextUtils.isEmpty(image)) {
				if (!image.startsWith("http")) {
					image = baseUrl + "uploads/apps/" + image;
				}
				return image;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.resolveImageUrl(baseUrl);
	}
}
