package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class SettlementDate extends Function {
    private static final HashMap<File, DateCache> s_map = new HashMap<File, DateCache>();

    private static Calendar s_weekdayCalendar = Calendar.getInstance();

    public static final String DEFAULT_DATE_FORMAT_STRING = "yyyyMMdd";

    private Function m_startDateFunction;
    private Function m_daysFunction;
    private Function m_holidayFileFunction;

    /**
     * Date format string as defined by <code>SimpleDateFormat</code>
     *
     * @see SimpleDateFormat
     */
    private Function m_dateFormat;

    public SettlementDate() {
    }

    protected SettlementDate(Function startDate, Function days,
            Function holidayFilename, Function dateFormat) {
        m_startDateFunction = startDate;
        m_daysFunction = days;
        m_holidayFileFunction = holidayFilename;
        m_dateFormat = dateFormat;
    }

    public Function create(final int size, final Vector params) {
        Function dateFormat = null;
        if (params.size() == 4) {
            dateFormat = (Function) params.get(3);
        }
        return new SettlementDate((Function) params.get(0),
                (Function) params.get(1), (Function) params.get(2), dateFormat);
    }

    @Override
    public String evaluate(final Object data) {

        final String startDateAsString = m_startDateFunction
                .evaluateAsString(data);
        final String daysAsString = m_daysFunction.evaluateAsString(data);
        final String holidayFileAsString = m_holidayFileFunction
                .evaluateAsString(data);
        String dateFormatAsString = null;
        if (m_dateFormat != null) {
            dateFormatAsString = m_dateFormat.evaluateAsString(data);
        }
        String out = "error";
        try {
            DateFormat dateFormat = null;
            if (dateFormatAsString != null) {
                dateFormat = new SimpleDateFormat(EvalUtils
                        .getString(dateFormatAsString));
            } else {
                dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STRING);
            }

            dateFormat.setLenient(false);

            final Date startDate = dateFormat.parse(EvalUtils
                    .getString(startDateAsString));
            if (startDate == null) {
                return "startDate '" + startDateAsString + "' is invalid";
            }

            final Integer days = EvalUtils.getInteger(daysAsString);
            if (days == null) {
                return "days '" + daysAsString + "' is invalid";
            }
            final String holidayFileName = EvalUtils
                    .getString(holidayFileAsString);
            final File holidayFile = new File(holidayFileName);
            if (holidayFile.exists()) {
                out = dateFormat.format(X_getSettlementDate(startDate,
                        days.intValue(), holidayFile, dateFormat));
            } else {
                out = "Unable to find file '" + holidayFileName + "'";
            }
        } catch (final Exception e) {
            out = "Error, " + e.getMessage();
        }
        return out;
    }

    /**
     * <p>
     * Get a new date offset from the start date by the given number of
     * working days, skipping weekends and the dates listed in the holiday
     * file.
     * </p>
     *
     * @param startDate
     *            a start date
     * @param days
     *            the number of working days to increase/decrease the start
     *            date.
     * @return the calculated date that is within the conditions of the method
     *         spec.
     * @throws IOException
     */
    private Date X_getSettlementDate(final Date startDate, final int days,
            final File holidayFile, final DateFormat dateFormat)
                    throws IOException {
        DateCache cache;

        // -- Has the file or the date format been changed ?
        // -- Has the file been loaded ?
        if (!s_map.containsKey(holidayFile)) {
            // -- Create DateCache object
            cache = new DateCache(holidayFile, dateFormat);
            s_map.put(holidayFile, cache);
        } else {
            // -- Get date Cache object
            cache = s_map.get(holidayFile);
            if (cache.getLastModified() < holidayFile.lastModified()
                    || !cache.m_dateFormat.equals(dateFormat)) {
                // -- Create DateCache object
                cache = new DateCache(holidayFile, dateFormat);
                s_map.put(holidayFile, cache);
            }
        }

        final Calendar calender = Calendar.getInstance();
        calender.setLenient(false);
        calender.setTime(startDate);
        int count = Math.abs(days);
        while (count > 0) {
            if (days > 0) {
                calender.add(Calendar.DATE, 1);
            } else {
                calender.add(Calendar.DATE, -1);
            }

            final Date temp = calender.getTime();
            if (X_isWeekday(temp) && !cache.isException(temp, dateFormat)) {
                --count;
            }
        }

        return calender.getTime();
    }

    private static boolean X_isWeekday(final Date date) {
        s_weekdayCalendar.setTime(date);
        final int day = s_weekdayCalendar.get(Calendar.DAY_OF_WEEK);
        return !(day == Calendar.SATURDAY ||
                 day == Calendar.SUNDAY);
    }

    /**
     * <p>
     * Used to provide fast access to a list of cached dates.
     * </p>
     */
    public static class DateCache {

        /** The data structure containing the cached data */
        private HashSet<String>            m_store;

        /**
         * The last time in milliseconds that the source file for this cache data
         * was last modified
         */
        private long            m_lastModified;

        /** The date format the cached dates were read and written in */
        private final DateFormat m_dateFormat;

        /** The default separator */
        public static final String DEFAULT_SEPARATER          = " ";

        /**
         * <p>
         * Construct a new DateCache object with the supplied file containing the
         * date information.
         * </p>
         *
         * @param file
         *            the supplied file, which cannot be null.
         *
         * @throws NullPointerException
         *             if the supplied file is null.
         * @throws FileNotFoundException
         *             if the supplied file doesn't exist.
         * @throws IOException
         */
        public DateCache(final File file, final DateFormat dateFormat)
                throws FileNotFoundException, IOException {
            super();

            if (file == null) {
                throw new NullPointerException("< file> cannot be null.");
            }

            if (!file.exists()) {
                throw new FileNotFoundException(file.getPath());
            }

            m_lastModified = file.lastModified();
            m_dateFormat = dateFormat;
            m_store = new HashSet<String>();

            X_loadData(file, dateFormat);

        }

        /**
         * <p>
         * Get the last time in milliseconds that the source file for this cache
         * data was last modified.
         * </p>
         *
         * @return the last time in milliseconds that the source file for this cache
         *         data was last modified.
         */
        public long getLastModified() {
            return m_lastModified;
        }

        /**
         * <p>
         * Determine if a date exists within this DateCache.
         * </p>
         *
         * @param date
         *            the date
         * @param format
         *            the date format
         *
         * @return true if the supplied date exists within this date cache and
         *         false otherwise.
         */
        public boolean isException(final Date date, final DateFormat format) {
            final String key = format.format(date);
            return m_store.contains(key);
        }

        /**
         * <p>
         * Responsible for loading the data from the source file.
         * </p>
         *
         * The method reads one line at a time, trims it and parses it as a
         * date in the supplied format. Each parsed date is added to the cache.
         *
         * @param file
         *            the source file.
         *
         * @throws IOException
         *
         */
        private void X_loadData(final File file, final DateFormat dateFormat)
                throws IOException {

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(file));
                String line = null;
                do {
                    line = reader.readLine();
                    if (line != null) {
                        X_parseLine(line, dateFormat);
                    }
                } while (line != null);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        private boolean X_parseLine(String line, final DateFormat dateFormat) {
            String token = null;
            boolean error = false;

            line = line.trim();
            if (!"".equals(line.trim())) {
                try {
                    final Date date = dateFormat.parse(line);
                    token = dateFormat.format(date);
                    m_store.add(token);
                } catch (final ParseException pe) {
                    pe.printStackTrace();
                    error = true;
                }
            } else {
                error = true;
            }

            return !error;
        }
    }
}
