// Stands in for the runtime's TableView wrapper: rows are Object[], column i shows element i.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class TableViewWrapper extends NodeWrapper<TableView<Object[]>> {
	static void setCellFactories(TableView<?> tv) {
		for (int i = 0; i < tv.getColumns().size(); i++) {
			int c = i;
			((TableColumn<Object[], Object>) tv.getColumns().get(i))
					.setCellValueFactory(f -> new ReadOnlyObjectWrapper<Object>(f.getValue() != null && c < f.getValue().length ? f.getValue()[c] : null));
		}
	}

	/** Set(i, the row already there) only redraws it: a replace would clear and restore the selection, raising SelectedRowChanged twice. */
	public List getItems() {
		TableView<Object[]> tv = getObject();
		List l = new List() {
			@Override
			public void Set(int index, Object item) {
				if (tv.getItems().get(index) == item)
					tv.refresh();
				else
					super.Set(index, item);
			}
		};
		l.setObject(getObject().getItems());
		return l;
	}

	public int getSelectedRow() {
		return getObject().getSelectionModel().getSelectedIndex();
	}

	public void SetColumns(List headers) {
		getObject().getColumns().clear();
		for (Object h : headers.getObject())
			getObject().getColumns().add(new TableColumn<Object[], Object>(String.valueOf(h)));
		setCellFactories(getObject());
	}

	public void SetColumnWidth(int index, double width) {
		getObject().getColumns().get(index).setPrefWidth(width);
	}
}
