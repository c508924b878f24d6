-- The phrase database (sample content). prepare.sh encodes each enc(mask, 'text') into the blob
-- the app reads and packs the result as the asset enphrverbs_v2.db. Masks per column: meaning 0x15,
-- example 0x35; question 0x11, answer 0x33, reason1 0x33, option 0x22, reason 0x15.
-- Several senses are separated by |, with one example per sense; <word> is underlined.
CREATE TABLE phrasalverbs (_id INTEGER PRIMARY KEY, phverbs TEXT, meaning BLOB, example BLOB, flag INTEGER DEFAULT 0, isremember INTEGER DEFAULT 0);
CREATE TABLE Review (_id INTEGER PRIMARY KEY, flag INTEGER DEFAULT 0);
CREATE TABLE Practice (_id INTEGER PRIMARY KEY, flag INTEGER DEFAULT 0);
CREATE TABLE practice_1_cat (_id INTEGER PRIMARY KEY, flag INTEGER DEFAULT 0);
CREATE TABLE practice_1 (_id INTEGER PRIMARY KEY, question BLOB, answer BLOB, reason1 BLOB, option BLOB, reason BLOB);

INSERT INTO phrasalverbs VALUES
(1, 'ask out', enc(0x15, 'invite someone to go on a date'), enc(0x35, 'He finally <asked> her <out> to dinner.'), 0, 1),
(2, 'back up', enc(0x15, 'support someone|make a spare copy of data'), enc(0x35, 'My friends <backed> me <up> at the meeting.|<Back up> your files every week.'), 0, 0),
(3, 'blow up', enc(0x15, 'explode|become very angry'), enc(0x35, 'The old bridge <blew up>.|She <blew up> when she saw the mess.'), 0, 0),
(4, 'break down', enc(0x15, 'stop working|lose control of your feelings'), enc(0x35, 'Our car <broke down> on the motorway.|He <broke down> and cried.'), 1, 0),
(5, 'bring up', enc(0x15, 'raise a child|mention a subject'), enc(0x35, 'She was <brought up> by her aunt.|Do not <bring up> politics at dinner.'), 0, 0),
(6, 'call off', enc(0x15, 'cancel an event'), enc(0x35, 'The match was <called off> because of rain.'), 0, 1),
(7, 'carry on', enc(0x15, 'continue doing something'), enc(0x35, '<Carry on> reading, I will wait.'), 0, 0),
(8, 'come across', enc(0x15, 'find something by chance'), enc(0x35, 'I <came across> an old photo in the drawer.'), 0, 0),
(9, 'cut down', enc(0x15, 'do or use less of something'), enc(0x35, 'You should <cut down> on sugar.'), 0, 0),
(10, 'figure out', enc(0x15, 'understand or solve'), enc(0x35, 'I cannot <figure out> this puzzle.'), 0, 0),
(11, 'get along', enc(0x15, 'have a friendly relationship'), enc(0x35, 'The two sisters <get along> well.'), 0, 0),
(12, 'get over', enc(0x15, 'recover from an illness or a loss'), enc(0x35, 'It took him weeks to <get over> the flu.'), 0, 0),
(13, 'give in', enc(0x15, 'stop resisting and agree'), enc(0x35, 'The parents finally <gave in> and bought the toy.'), 0, 0),
(14, 'give up', enc(0x15, 'stop doing a habit|stop trying'), enc(0x35, 'He <gave up> smoking last year.|Do not <give up>, you are nearly there.'), 1, 1),
(15, 'go on', enc(0x15, 'continue|happen'), enc(0x35, 'Please <go on> with your story.|What is <going on> here?'), 0, 0),
(16, 'look after', enc(0x15, 'take care of'), enc(0x35, 'Can you <look after> my cat this weekend?'), 1, 0),
(17, 'look forward to', enc(0x15, 'wait for something with pleasure'), enc(0x35, 'I <look forward to> seeing you.'), 0, 0),
(18, 'look into', enc(0x15, 'investigate'), enc(0x35, 'The police will <look into> the matter.'), 0, 0),
(19, 'look up', enc(0x15, 'search for information|get better'), enc(0x35, '<Look up> the word in a dictionary.|Things are <looking up> for the team.'), 0, 0),
(20, 'make up', enc(0x15, 'invent a story|become friends again'), enc(0x35, 'He <made up> an excuse.|They argued but soon <made up>.'), 0, 0),
(21, 'pick up', enc(0x15, 'lift something|collect someone|learn without effort'), enc(0x35, '<Pick up> your toys.|I will <pick> you <up> at six.|She <picked up> Spanish on holiday.'), 0, 0),
(22, 'put off', enc(0x15, 'postpone'), enc(0x35, 'Never <put off> until tomorrow what you can do today.'), 0, 0),
(23, 'put up with', enc(0x15, 'tolerate'), enc(0x35, 'I cannot <put up with> this noise.'), 0, 0),
(24, 'run into', enc(0x15, 'meet by chance'), enc(0x35, 'I <ran into> an old friend at the station.'), 0, 0),
(25, 'run out of', enc(0x15, 'have no more of something'), enc(0x35, 'We have <run out of> milk.'), 0, 0),
(26, 'take after', enc(0x15, 'look or behave like an older relative'), enc(0x35, 'She <takes after> her mother.'), 0, 0),
(27, 'take off', enc(0x15, 'leave the ground|remove clothing'), enc(0x35, 'The plane <took off> on time.|<Take off> your shoes, please.'), 0, 0),
(28, 'turn down', enc(0x15, 'refuse an offer|reduce the volume'), enc(0x35, 'She <turned down> the job.|<Turn down> the music.'), 0, 0),
(29, 'turn up', enc(0x15, 'arrive|increase the volume'), enc(0x35, 'He <turned up> late again.|<Turn up> the radio.'), 0, 0),
(30, 'work out', enc(0x15, 'exercise|find a solution'), enc(0x35, 'I <work out> at the gym.|We will <work out> a plan.'), 0, 0);

-- Group 0 is the bookmarks; group n covers phrasalverbs _id (n-1)*10+1 .. n*10.
INSERT INTO Review VALUES (0, 0), (1, 0), (2, 0), (3, 0);
INSERT INTO Practice VALUES (0, 0), (1, 0), (2, 0), (3, 0);
-- Row r opens practice_1 ids r*10+1 .. r*10+10.
INSERT INTO practice_1_cat VALUES (0, 0), (1, 0);

INSERT INTO practice_1 VALUES
(1, enc(0x11, 'The car ___ on the way to the airport.'), enc(0x33, 'broke down'), enc(0x33, 'break down: stop working'), enc(0x22, 'broke down|broke up|broke in|broke out'), enc(0x15, 'Machines and cars break down.|Break up is the end of a relationship.')),
(2, enc(0x11, 'Can you ___ my dog while I am away?'), enc(0x33, 'look after'), enc(0x33, 'look after: take care of'), enc(0x22, 'look after|look up|look into|look for'), enc(0x15, 'We look after people and animals.')),
(3, enc(0x11, 'He ___ smoking last year.'), enc(0x33, 'gave up'), enc(0x33, 'give up: stop a habit'), enc(0x22, 'gave up|gave in|gave out|gave away'), enc(0x15, 'Give in means to stop resisting.|Give up a habit means to stop it.')),
(4, enc(0x11, 'The meeting was ___ because the boss was ill.'), enc(0x33, 'called off'), enc(0x33, 'call off: cancel'), enc(0x22, 'called off|called on|called up|called back'), enc(0x15, 'Events are called off.')),
(5, enc(0x11, 'I ___ an old letter in the attic.'), enc(0x33, 'came across'), enc(0x33, 'come across: find by chance'), enc(0x22, 'came across|came over|came up|came back'), enc(0x15, 'We come across things we were not looking for.')),
(6, enc(0x11, 'We have ___ bread, can you buy some?'), enc(0x33, 'run out of'), enc(0x33, 'run out of: have none left'), enc(0x22, 'run out of|run into|run over|run away'), enc(0x15, 'Run out of needs an object: what is finished.')),
(7, enc(0x11, 'She ___ her grandmother: they have the same smile.'), enc(0x33, 'takes after'), enc(0x33, 'take after: look like a relative'), enc(0x22, 'takes after|takes off|takes up|takes in'), enc(0x15, 'Children take after their parents.')),
(8, enc(0x11, 'Please ___ the TV, it is too loud.'), enc(0x33, 'turn down'), enc(0x33, 'turn down: reduce the volume'), enc(0x22, 'turn down|turn up|turn on|turn over'), enc(0x15, 'Turn up makes it louder.|Turn down makes it quieter.')),
(9, enc(0x11, 'I cannot ___ how this machine works.'), enc(0x33, 'figure out'), enc(0x33, 'figure out: understand'), enc(0x22, 'figure out|find in|make over|point out'), enc(0x15, 'We figure out problems and puzzles.')),
(10, enc(0x11, 'My brother and I ___ very well.'), enc(0x33, 'get along'), enc(0x33, 'get along: be friendly'), enc(0x22, 'get along|get over|get off|get by'), enc(0x15, 'People who get along like each other.')),
(11, enc(0x11, 'It took her a month to ___ the cold.'), enc(0x33, 'get over'), enc(0x33, 'get over: recover'), enc(0x22, 'get over|get along|get away|get through'), enc(0x15, 'We get over illnesses and bad news.')),
(12, enc(0x11, 'Do not ___ your homework until Sunday night.'), enc(0x33, 'put off'), enc(0x33, 'put off: postpone'), enc(0x22, 'put off|put on|put out|put away'), enc(0x15, 'Put off means to do later.|Put on is for clothes.')),
(13, enc(0x11, 'I ___ my teacher at the supermarket.'), enc(0x33, 'ran into'), enc(0x33, 'run into: meet by chance'), enc(0x22, 'ran into|ran out of|ran over|ran after'), enc(0x15, 'We run into people we did not expect to see.')),
(14, enc(0x11, 'The plane will ___ in ten minutes.'), enc(0x33, 'take off'), enc(0x33, 'take off: leave the ground'), enc(0x22, 'take off|take after|take in|take over'), enc(0x15, 'Planes take off and land.')),
(15, enc(0x11, 'He ___ a story about a lost dog to explain being late.'), enc(0x33, 'made up'), enc(0x33, 'make up: invent'), enc(0x22, 'made up|made out|made off|made for'), enc(0x15, 'A made-up story is not true.')),
(16, enc(0x11, 'She ___ the job because the pay was low.'), enc(0x33, 'turned down'), enc(0x33, 'turn down: refuse'), enc(0x22, 'turned down|turned up|turned in|turned out'), enc(0x15, 'We turn down offers and invitations.')),
(17, enc(0x11, 'I ___ to three times a week at the gym.'), enc(0x33, 'work out'), enc(0x33, 'work out: exercise'), enc(0x22, 'work out|work on|work off|work up'), enc(0x15, 'Work out means to do physical exercise.')),
(18, enc(0x11, 'The teacher ___ an interesting question.'), enc(0x33, 'brought up'), enc(0x33, 'bring up: mention'), enc(0x22, 'brought up|brought in|brought about|brought back'), enc(0x15, 'We bring up subjects in a conversation.')),
(19, enc(0x11, 'Doctors say we should ___ on salt.'), enc(0x33, 'cut down'), enc(0x33, 'cut down: use less'), enc(0x22, 'cut down|cut off|cut out|cut in'), enc(0x15, 'Cut down on something means to have less of it.')),
(20, enc(0x11, 'I really ___ meeting you next week.'), enc(0x33, 'look forward to'), enc(0x33, 'look forward to: wait with pleasure'), enc(0x22, 'look forward to|look up to|look down on|look out for'), enc(0x15, 'Look forward to is followed by a noun or an -ing form.'));
