/*
 * Connects drag and swipe gestures on a task RecyclerView to TaskListAdapter1: vertical drags
 * reorder items through moveTask, and a right swipe removes an item through removeTask.
 */
package ps.com.RosterShiftSchedule;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TaskListTouchCallback1 extends ItemTouchHelper.SimpleCallback {
  TaskListAdapter1 taskListAdapter;

  public TaskListTouchCallback1(TaskListAdapter1 taskListAdapter) {
    // Drags are allowed up and down, and swipes only to the right.
    super(ItemTouchHelper.UP | ItemTouchHelper.DOWN,ItemTouchHelper.RIGHT);
    this.taskListAdapter = taskListAdapter;
  }

  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
    try {
      int fromPosition = source.getAdapterPosition();
      int toPosition = target.getAdapterPosition();
      // onMove returns true even when moveTask throws; the error is logged and shown as a toast.
      taskListAdapter.moveTask(fromPosition, toPosition);
    }catch(Exception e) {
      Log.d("RosterApp",e.getMessage());
      Toast.makeText(recyclerView.getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
    }
    return true;
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    try {
      int position = viewHolder.getAdapterPosition();
      // A failed removal is only logged, and the swiped row gets no further handling here.
      taskListAdapter.removeTask(position);
    }catch(Exception e) {
      Log.d("RosterApp","onSwiped: "+e.getMessage());
    }
  }
}
