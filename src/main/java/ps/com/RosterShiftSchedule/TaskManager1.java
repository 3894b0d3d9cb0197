/*
 * Holds the ordered list of Task1 objects that TaskListAdapter1 shows and changes. Positions are
 * list indexes, so a position out of range throws IndexOutOfBoundsException from the list.
 */
package ps.com.RosterShiftSchedule;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The queue of the cycle: the tasks in the order Zyklus1 writes them, one per day.
 */
public class TaskManager1
{
    Context context;
    List<Task1> taskList1 = new ArrayList<Task1>();

    public TaskManager1(Context context)
    {
        this.context = context;
    }

    public void addTask(Task1 task)
    {
        taskList1.add(task);
    }

    public Task1 getTask(int position)
    {
        return taskList1.get(position);
    }

    public int getTaskCount()
    {
        return taskList1.size();
    }

    /** Moves the task at from to position to, the tasks between shift by one. */
    public void moveTask(int from, int to)
    {
        // Neighbouring swaps carry the task one step at a time, so [A,B,C] moved from 0 to 2
        // becomes [B,A,C], then [B,C,A]. When from equals to, nothing changes.
        if (from < to)
        {
            for (int i = from; i < to; i++) Collections.swap(taskList1, i, i + 1);
        }
        else
        {
            for (int i = from; i > to; i--) Collections.swap(taskList1, i, i - 1);
        }
    }

    public void removeTask(int position)
    {
        taskList1.remove(position);
    }
}
