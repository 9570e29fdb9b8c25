// Stands in for the jDragDrop library: JavaFX drag sources and drop targets with an in-process payload.
package anywheresoftware.agraham.b4j.jdragdrop;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;

import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

public class DragDrop {
	/** The dragged objects by id; the dragboard only carries the ids, one per line. */
	private static final HashMap<String, Object> payload = new HashMap<String, Object>();
	/** The source whose DragDetected sub is running. */
	private Node source;

	/** On drag detected raises prefix_DragDetected(MouseEventWrapper); the sub calls SetDragModeAndData to start the drag. */
	public void MakeDragSource(BA ba, Node node, String prefix) {
		node.setOnDragDetected(e -> {
			source = node;
			try {
				ba.raiseEvent(node, prefix + "_DragDetected", AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.MouseEventWrapper(), e));
			} finally {
				source = null;
			}
			e.consume();
		});
	}

	/** Raises prefix_DragOver and prefix_DragDropped with a DragEventWrapper. */
	public void MakeDragTarget(BA ba, Node node, String prefix) {
		node.setOnDragOver(e -> raise(ba, node, prefix + "_DragOver", e));
		node.setOnDragDropped(e -> raise(ba, node, prefix + "_DragDropped", e));
	}

	private static void raise(BA ba, Node node, String event, DragEvent e) {
		ba.raiseEvent(node, event, AbsObjectWrapper.ConvertToWrapper(new DragEventWrapper(), e));
		e.consume();
	}

	public void SetDragModeAndData(TransferMode mode, String[] ids, Object[] objects) {
		synchronized (payload) {
			payload.clear();
			for (int i = 0; i < ids.length; i++)
				payload.put(ids[i], objects[i]);
		}
		ClipboardContent content = new ClipboardContent();
		content.putString(String.join("\n", ids));
		source.startDragAndDrop(mode).setContent(content);
	}

	public static class DragEventWrapper extends AbsObjectWrapper<DragEvent> {
		public void AcceptTransferMode(TransferMode mode) {
			getObject().acceptTransferModes(mode);
		}

		public String[] GetDataIds() {
			String s = getObject().getDragboard().getString();
			return s == null ? new String[0] : s.split("\n");
		}

		public Object GetDataObjectForId(String id) {
			synchronized (payload) {
				return payload.get(id);
			}
		}

		public Object GetGestureTarget() {
			return getObject().getGestureTarget();
		}

		public void SetDropCompleted(boolean completed) {
			getObject().setDropCompleted(completed);
		}
	}
}
