/*
 * A message for the image event that carries only the base dialog, image and photo ids.
 */
package renrarix.whiteboard.entity;

public class XImageEntity extends XEntity {

	public XImageEntity(String dialogId, String imageId, String photoId) {
		this.dialogId = dialogId;
		this.event = Event.image;
		this.imageId = imageId;
		this.photoId = photoId;
	}

	public XImageEntity() {
	}

}
