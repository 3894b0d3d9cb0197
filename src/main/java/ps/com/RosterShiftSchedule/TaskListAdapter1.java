/*
 * RecyclerView adapter that keeps no list of its own: the count and row contents are read from
 * TaskManager1 on every bind. moveTask and removeTask change the manager first and then notify the
 * view, so both stay in step. A change made to the manager elsewhere needs its own notify call.
 */
package ps.com.RosterShiftSchedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of Zyklus1's task_list: one queued task each, with its colour, name, short name and times.
 * TaskListTouchCallback1 moves and removes tasks through moveTask and removeTask.
 */
public class TaskListAdapter1 extends RecyclerView.Adapter<TaskListAdapter1.ViewHolder>
{
    TaskManager1 taskManager1;

    public TaskListAdapter1(TaskManager1 taskManager1)
    {
        this.taskManager1 = taskManager1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView farbe;
        TextView dienst, dienstKurz, vonBis;

        ViewHolder(View v)
        {
            super(v);
            farbe = v.findViewById(R.id.taskFarbe);
            dienst = v.findViewById(R.id.taskDienst);
            dienstKurz = v.findViewById(R.id.taskDienstKurz);
            vonBis = v.findViewById(R.id.taskVonBis);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_row_zyklus, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        Task1 task = taskManager1.getTask(position);
        // Fills the whole view with the ARGB colour.
        holder.farbe.setBackgroundColor(task.getFarbCode());
        holder.dienst.setText(task.getDienst());
        holder.dienstKurz.setText(task.getDienstKurz());
        holder.vonBis.setText(task.getVonBis());
    }

    @Override
    public int getItemCount()
    {
        return taskManager1.getTaskCount();
    }

    public void moveTask(int from, int to)
    {
        // The list changes before the notice because the RecyclerView asks getItemCount and binds
        // from the list after being notified.
        taskManager1.moveTask(from, to);
        notifyItemMoved(from, to);
    }

    public void removeTask(int position)
    {
        taskManager1.removeTask(position);
        // For example, removing position 1 of 3 tasks leaves 2, and the rows below move up by one.
        notifyItemRemoved(position);
    }
}
