/*
 * Holds a bitmap in a parent/child tree and draws it centred on its position, with each child
 * placed relative to its parent's draw position. draw() finds the absolute centre by summing
 * positions up the parent chain. It then rotates the canvas by every ancestor's rotation from the
 * root down, mirrors if flipped, draws, and restores the canvas before drawing children in list
 * order. The scaling methods resize the held bitmap and keep a running scale factor, so a replaced
 * bitmap is resized to match.
 */
package com.example.fenraren.pocketchess;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;

public class Sprite {

	/**
	 * Resource id of the bitmap now held; 0 when none was decoded, as with the no-argument
	 * constructor.
	 */
	int  _currentBitmapResourceID=0;
	/**
	 * Running product of every scale applied; replaceCurrentBitmapAndKeepScale reuses it on a
	 * freshly decoded bitmap.
	 */
	float _scale=1.0f;
	Bitmap _bitmap;
	ArrayList<Sprite> _children = new ArrayList<Sprite>();
	Sprite _parent;
	/**
	 * Centre of the sprite, relative to the parent's draw position, or absolute when there is no
	 * parent.
	 */
	Point _position;
	public boolean visible=true;
	private float rotation=0.0f;
	private boolean flipX=false;
	private Resources _resources;
	Point animationTargetPosition;
	int tag;

	public Sprite(Resources resources,int bitmapResource,float scale) {
		_scale=scale;
		_currentBitmapResourceID=bitmapResource;
		_resources=resources;

		_bitmap = BitmapFactory.decodeResource(resources, bitmapResource);

		// Skipping the resize at 1.0 avoids making a second, identical bitmap.
		if ( scale != 1.0f ) {
			_bitmap = Bitmap.createScaledBitmap(_bitmap,
					(int)(_bitmap.getWidth()*scale),
					(int)(_bitmap.getHeight()*scale), true);
		}
	}


	public void scaleToFitSize(int width,int height) {

		float scaleX = (float)width / (float)_bitmap.getWidth();
		float scaleY = (float)height / (float)_bitmap.getHeight();
		// Taking the smaller ratio keeps the aspect ratio and fits both sides: a 200x100 bitmap
		// fitted to 50x50 gives ratios 0.25 and 0.5, so it becomes 50x25.
		float scale = scaleX < scaleY ? scaleX : scaleY;

		// Compounded rather than replaced, so the factor still maps the original resource size to
		// the current size.
		_scale *= scale;

		_bitmap = Bitmap.createScaledBitmap(_bitmap,
				(int)(_bitmap.getWidth()*scale),
				(int)(_bitmap.getHeight()*scale), true);
	}



	public void replaceCurrentBitmapAndKeepScale(Resources resources,int bitmapResource) {
		// Passing the id already held does nothing, so the bitmap is not decoded again.
		if ( bitmapResource != _currentBitmapResourceID ) {

			_currentBitmapResourceID=bitmapResource;
			_resources=resources;

			_bitmap = BitmapFactory.decodeResource(resources, bitmapResource);
			_bitmap = Bitmap.createScaledBitmap(_bitmap,
					(int)(_bitmap.getWidth()*_scale),
					(int)(_bitmap.getHeight()*_scale), true);

		}
	}

	/**
	 * Leaves the bitmap null; a subclass must set _bitmap before width, height, containsPoint or
	 * draw is used.
	 */
	public Sprite() {
	}

	public Sprite(Resources resources,int bitmapResource) {
		_currentBitmapResourceID=bitmapResource;
		_resources=resources;

		_bitmap = BitmapFactory.decodeResource(resources, bitmapResource);
	}


	public void addChild(Sprite sprite) {
		_children.add(sprite);
		// The child's parent link is what makes drawPosition and rotateCanvasForDrawing offset it
		// from this sprite.
		sprite.set_parent(this);
	}

	public void removeChild(Sprite sprite) {
		_children.remove(sprite);
		sprite.set_parent(null);
	}

	public void removeAllChildren() {
		// Parent links are cleared before the list is emptied, so no detached child still offsets
		// its drawing from this sprite.
		for ( int i=0;i<_children.size();i++) {
			_children.get(i).set_parent(null);
		}
		_children.removeAll(_children);
	}

	public float width() {
		return _bitmap.getWidth();
	}

	public float height() {
		return _bitmap.getHeight();
	}

	public void setTag(int tag) {
		this.tag=tag;
	}

	public int getTag() {
		return tag;
	}

	public void set_position(Point _position) {
		this._position = _position;
	}

	public Point get_position() {
		return _position;
	}




	public void set_parent(Sprite _parent) {
		this._parent = _parent;
	}

	public Sprite get_parent() {
		return _parent;
	}

	public void setVisible(boolean visible){
		this.visible=visible;
	}

	public boolean isVisible() {
		return this.visible;
	}


	public void setRotation(float rotation) {
		this.rotation=rotation;
	}
	public float getRotation() {
		return rotation;
	}

	public void setFlipX(boolean flipX){
		this.flipX=flipX;
	}

	public boolean isFlipX() {
		return this.flipX;
	}

	public void setAnimationTargetPosition(Point animationTargetPosition) {
		this.animationTargetPosition=animationTargetPosition;
	}

	public Point getAnimationTargetPosition() {
		return this.animationTargetPosition;
	}

	/**
	 * Children are drawn in list order, so moving one to the end draws it over its siblings.
	 */
	public void bringChildToFront(Sprite sprite) {
		_children.remove(sprite);
		_children.add(sprite);
	}

	/**
	 * Uses the sprite's own position, not drawPosition, so the point must be in the same space as
	 * that position. Edges are excluded: centre x 100 and width 40 accept x from just above 80 to
	 * just below 120.
	 */
	public boolean containsPoint(Point aPoint) {
		if ( aPoint.x > get_position().x-(width()/2.0f) && aPoint.x < get_position().x+(width()/2.0f)
				&& aPoint.y > get_position().y-(height()/2.0f) && aPoint.y < get_position().y+height()/2.0f) {
			return true;
		}

		return false;
	}

	public Point convertPointToSpriteCoordinates(Point localPoint) {
		Point newPoint = new Point(localPoint.x-get_position().x,localPoint.y-get_position().y);
		return newPoint;
	}

	/**
	 * Recursively adds each ancestor's position; a root returns its own position object, not a
	 * copy.
	 */
	Point drawPosition() {

		Point _drawPosition;

		if ( _parent != null ) {
			Point ppos = _parent.drawPosition();
			_drawPosition = new Point(ppos.x+get_position().x,ppos.y+get_position().y);
		}
		else {
			_drawPosition = get_position();
		}
		return _drawPosition;
	}

	/**
	 * Recurses to the root first, so rotations are applied root-first, each about its own sprite's
	 * absolute centre; the same canvas is returned.
	 */
	public Canvas rotateCanvasForDrawing(Canvas canvas) {

		Point drawPosition = drawPosition();

		Canvas canvasToRotate=canvas;

		if ( _parent != null ) {
			canvasToRotate=get_parent().rotateCanvasForDrawing(canvas);
		}

		canvasToRotate.rotate(getRotation(), drawPosition.x, drawPosition.y);

		return canvasToRotate;
	}

	public void draw(Canvas canvas) {
		if ( visible) {
			Point pos = drawPosition();

			// Saving here and restoring below keeps this sprite's rotation and flip from leaking
			// into siblings or later drawing.
			canvas.save();

			rotateCanvasForDrawing(canvas);

			if ( isFlipX() ) {
				// Mirrors about the centre so the flipped bitmap stays in place.
				canvas.scale(-1, 1, (float) pos.x, (float) pos.y);
			}

			// The position is the centre, so half the size is subtracted to get the top-left
			// corner.
			canvas.drawBitmap(_bitmap, pos.x-(width()/2.0f),
					pos.y-(height()/2.0f),
					null);

			canvas.restore();

			// Children draw after the restore and re-apply the ancestor rotations themselves
			// through rotateCanvasForDrawing; a hidden sprite skips its whole subtree.
			for ( int i=0;i<_children.size();i++ ) {
				_children.get(i).draw(canvas);
			}
		}
	}

}
